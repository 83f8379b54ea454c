package drawing;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talmeren.flipcard.R;

import java.util.HashMap;

/**
 * Touch front end for the card board. It maps screen taps to grid cells for GameRenderer and
 * reports picks to the hosting context.
 */
public class GameBoard extends GLSurfaceView {

	//Game Aspects
	GameRenderer mRenderer;
	
	//Touch Control
	private float pt[] = {0,0};
	
	int curCard = 0;
    
	//vertical touch offset and current level
    int offset = 0;	
    int level = 0;
    
    static final int Flip = R.raw.flip2;
    
    //sound effects
 	SoundPool gamesounds;
 	
 	//global sound map
 	HashMap<Integer, Integer> gameSoundMap;
 	
 	public boolean sounds = true;
 	
 	Context ctx;
 	
	public GameBoard(Context context, AttributeSet attrs)
	{
		super(context,attrs);		 
		setEGLContextClientVersion(2);	

		ctx = context;
		// The hosting context must implement UpdateStats, or this cast fails at construction.
		updateStats = (UpdateStats) context;
		
		//init sfx
		initSfx();
	}
	
	public void setLevel(int level)
	{		
		this.level = level;
	}
	
	//Game Touch Control
	@Override
    public boolean onTouchEvent(MotionEvent e) 
    {	
		// The screen is split into 4 columns and 5 rows of cards. Width and Height stay 0 until
		// the renderer's onSurfaceChanged runs.
		int cardWidth = mRenderer.Width/4;
		int cardHeight = mRenderer.Height/5;
		
		// Level 0 trims one card height and level 1 trims half of one. Other levels keep the
		// previous offset, which starts at 0.
		if(level == 0)
			offset = cardHeight;
		else if(level == 1)
			offset = cardHeight/2;
				
        // MotionEvent reports input details from the touch screen
        switch (e.getAction()) 
        {
            case MotionEvent.ACTION_DOWN:
            	
            	// Two cards were shown on the previous tap, so this tap first resets both picks
            	// before starting a new pair.
            	if(curCard == 2)
            	{
            		mRenderer.setCard(curCard,0,0);
            		curCard = 0;
            	}
            	
            	pt[0] = e.getX();
            	pt[1] = e.getY();
            	            	
            	// Taps within offset of the top or bottom edge are ignored.
            	if(pt[1] > offset && pt[1] < (mRenderer.Height - offset))
            	{          					
            		
                	// The cast applies to the coordinate before the integer division. For example,
                	// with width 800 (cardWidth 200), x 450 gives column 2.
                	int indexi = (int) pt[0]/cardWidth;
                	// Rows count from the bottom, while y grows downward. For example, with Height
                	// 1000, cardHeight 200 and level 0 (offset 200), y 450 gives (450 + 200) / 200
                	// = 3, so row 1.
                	int indexj = 4 - (int) (pt[1] + offset)/cardHeight;
                	
                	// curCard advances only when the renderer accepts the pick. Empty cells and a
                	// repeat of the first card do not count.
                	if(mRenderer.setCard(curCard,indexi,indexj))
                	{
                		if(sounds)
                			gamesounds.play(gameSoundMap.get(Flip), 0.25f, 0.25f, 1, 0, 1.0f);
                		
                		curCard++;
                	}
            	}
            	
            	// Stats and the win check run once per completed pair.
            	if(curCard == 2)
            	{
	            	updateStats.updateSelection();
	            	if(mRenderer.Win())
	            	{          		
	            		updateStats.levelComplete();
	            	}
            	}
            	
            	break;
        }

        // we handled these events so we report back that we did.
        return true;
    }
	
	/**
	 * Keeps the renderer for touch handling. Touches arriving before this call would dereference a
	 * null mRenderer.
	 */
	public void setRenderer(GameRenderer renderer)
	{
		super.setRenderer(renderer);
		this.mRenderer = renderer;
	}
	
	//Load Up Global Level Sounds
	//Initialize the sound system    	
	void initSfx()
	{
		// Only one stream plays at a time.
		gamesounds = new SoundPool(1,AudioManager.STREAM_MUSIC, 100);
		
		gameSoundMap = new HashMap<Integer, Integer>(1);
		// Maps the resource id to the sample id returned by load. play looks it up through Flip.
		gameSoundMap.put(Flip, gamesounds.load(ctx, Flip, 1));
	}
	
	// The view is gone with its activity, so its sounds are freed with it.
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		gamesounds.release();
	}
	
	public int getMax()
	{
		return mRenderer.getMax();
	}
	
	//for updating high score
    UpdateStats updateStats;    
    public interface UpdateStats {
    	public void updateSelection();
    	public void levelComplete();
    }
    
}
