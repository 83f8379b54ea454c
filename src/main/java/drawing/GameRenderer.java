package drawing;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.talmeren.flipcard.Grid;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import util.ContentManager;

/**
 * Draws the 4x5 board of cards and flips the selected ones. It also holds the pick state that
 * GameBoard drives.
 */
public class GameRenderer implements GLSurfaceView.Renderer{
	
	//Current time and start time for various events
	long t = 0;
	long st = 0;
	
	//What the name says
	float offset = 1;
	
    private final float[] mMVPMatrix = new float[16];
    private final float[] mProjectionMatrix = new float[16];
    private final float[] mViewMatrix = new float[16];
    
    // Model matrix for the cards
    private final float[] mModelMatrix = new float[16];
    private final float[] mMVPMatrix2 = new float[16];
    private final float[] mProjectionMatrix2 = new float[16];
    
    //Win
 	private BoardTile WinSprite;
 	
 	//Current rotations for the cards
 	float angle1 = 0;
 	float angle2 = 0;
 	
 	//step per frame to rotate
 	float rotStep = 5.5f;
 	 
 	//current Cards
 	int[] card1 = {-1,-1};
 	int[] card2 = {-1,-1};
 	
 	/**
 	 * Read by GameBoard on the UI thread to convert taps into cells.
 	 */
 	public int Width;
 	public int Height;
 	 	
 	private float voffset = 0;
 	 	
 	//--- Sprite Members ----
 	
 	//Background structure
 	public SBSprite sb;
 	
 	public String Sheet;
 	public boolean fromAssets = true;
 	    
    //Animation Timing
    long Start = System.currentTimeMillis();
    long Duration = 80000;
 	
	public GameRenderer(Context ctx, int level)
	{	
		super();	
		
		mctx = ctx;
		
		mgr = new ContentManager(ctx);			
	
		//Init the Grid for the current level
		gameGrid = new Grid(level);
		
		// Shifts the board up in world units. One card is 2 units high (10 units over 5 rows), so
		// 2 and 1 match the one-card and half-card touch trims in GameBoard. Other levels get 0.
		if(level == 0)
			voffset = 2;
		else if(level == 1)
			voffset = 1;	
	}
	
	Context mctx;
	ContentManager mgr;
	
	private Grid gameGrid;
	
	/**
	 * cardN 0 is the first pick, 1 is the second, and 2 resets both. Returns false for an empty
	 * cell (-1), for the same cell picked twice, or for any other cardN.
	 */
	public boolean setCard(int cardN, int indexI, int indexJ)
	{		
		boolean result = true;
		
		if(cardN == 0)
		{
			if(gameGrid.getCard(indexI, indexJ) != -1) //valid card
			{
				card1[0] = indexI;
				card1[1] = indexJ;
			}
			else
				result = false;
		}
		else if(cardN == 1)
		{
			if(gameGrid.getCard(indexI,indexJ) != -1)
			{
				if(card1[0] == indexI && card1[1] == indexJ )
					result = false;
				else
				{
					card2[0] = indexI;
					card2[1] = indexJ;
					
					if(card2[0] != -1)
						gameGrid.setfound(card1,card2);
				}
			}
			else
				result = false;
		}
		else if(cardN == 2)
		{
			// Angles return to 0 so the next picks flip again from face-down.
			card1[0] = -1;
	 		card1[1] = -1;
	 		card2[0] = -1;
	 		card2[1] = -1;
	 		
	 		angle1 = 0;
	 		angle2 = 0;
		}
		else
			result = false;
		
		return result;
	}
	
	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) 
	{
		GLES20.glClearColor(0.15f, 0.15f, 0.22f, 1.0f);
		
		//Init Projection Matrix
		float zoom = 4.5f;
		
		// x runs from -0.5 to 8.5 (zoom * 2 - 0.5) and y from 0 to 10. This fits card centers at x
		// 1, 3, 5, 7 and y 1 to 9, plus voffset.
		Matrix.orthoM(mProjectionMatrix, 0, -0.5f , zoom*2 - 0.5f, 0, 10, 2.1f, 7);
		
		//Ortho Projection For Win Sprite
		Matrix.orthoM(mProjectionMatrix2, 0, -1 , 1, -1, 1, 2.1f, 7);
		
		//Card prototype Springboard
		card = new Card(mgr.loadAssetSource("vertex"),mgr.loadAssetSource("fragment"));
		
		//For Sprite Sheet sources
		if(fromAssets)
			card.setTexture(mgr.loadAssetImg(Sheet, 0), 0);
		else
			card.setTexture(mgr.loadLocalImg(Sheet, 0), 0);
	    
		sb = new SBSprite();
		
		sb.setTexture(mgr.loadAssetImg("bg.jpg", 0));
		
		st = System.currentTimeMillis();
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) 
	{
		GLES20.glViewport(0, 0, width, height);	
		Width = width;
		Height = height;
		
		// The longer side keeps 0.75 and the shorter one is scaled by the aspect ratio. For
		// example, 1080x1920 gives uv size (0.75, 0.421875).
		float sc = 0.75f;
		float rat;
		if(width > height)
		{				
			// The float cast prevents integer division, which would give 0.
			rat = Height/(float)Width;				
			sb.setUvSize(rat*sc, 1*sc);
			
		}
		else
		{
			rat = Width/(float)Height;
			sb.setUvSize(1*sc,rat*sc);
		}
	}
	
	
	
	
    
	@Override
	public void onDrawFrame(GL10 unused) 
	{
		 //Clear both color and depth buffers
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT|GLES20.GL_DEPTH_BUFFER_BIT);
        
        
        //Set the view position
        Matrix.setLookAtM(mViewMatrix, 0, 
        			0.0f, 0.0f, 6.0f, //Cam eye position
        			0.0f, 0f, 0.0f,  //center of the scene
        			0.0f, 1.0f, 0.0f); //up vector

        // Calculate the projection and view transformation
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);
        
        //For the second orthographic projection
        Matrix.multiplyMM(mMVPMatrix2, 0, mProjectionMatrix2, 0, mViewMatrix, 0);
        
        //Background scroll offset, looping every Duration milliseconds
        long Current = System.currentTimeMillis() - Start;
        
        
        float off;
        
        // off is computed from Current before the restart takes effect, so on the frame the period
        // ends it can be slightly above 1.
        if(Current>Duration)
        {
        	Start = System.currentTimeMillis();
        }
        
        off = (float)Current/Duration;
        sb.offset[0] = off;
        sb.offset[1] = off;
        sb.Draw(mMVPMatrix2);
    
        //Draw GameSheet
        t = System.currentTimeMillis() - st;
        t = (int) t % 1000;
        
        
        // Each selected card turns 5.5 degrees per frame, clamped at 180. A full flip takes 33
        // frames.
        if(card1[0] != -1)
        {
        	if(angle1 < 180)
        	{
        		angle1 += rotStep;
        		
        		if(angle1>180)
        			angle1 = 180;
        	}
        }
        
        if(card2[0] != -1)
        {
        	if(angle2 < 180)
        	{
        		angle2 += rotStep;
        		
        		if(angle2 > 180)
        			angle2 = 180;
        	}
        }

        // i covers 0, 2, 4, 6 (4 columns) and j covers 0 to 8 (5 rows). The grid cell is (i/2,
        // j/2), placed at (1 + i, 1 + j + voffset).
        for(float i = 0; i < 8; i += 2)
        {
        	for(float j = 0; j < 10; j += 2)
        	{
        		Matrix.setIdentityM(mModelMatrix, 0);
        		Matrix.translateM(mModelMatrix, 0, offset + i, offset + j +voffset, 0);
        		
        		// Only the picked cells are rotated, about the y axis.
        		if((int)(j/2) == card1[1] && (int)(i/2) == card1[0])
        		{
        			Matrix.rotateM(mModelMatrix, 0, angle1, 0, 1, 0);
        		}
        		
        		if((int)(j/2) == card2[1] && (int)(i/2) == card2[0])
        		{
        			Matrix.rotateM(mModelMatrix, 0, angle2, 0, 1, 0);
        		}	        		
        		
        		// Cells holding -1 are empty and are not drawn.
        		if(gameGrid.getCard((int)i/2,(int)j/2) != -1)
        		{
	                // One Card object is shared by every cell. A value of 12 or more leaves the
	                // frame set by the previously drawn cell.
	                card.setCard(gameGrid.getCard((int)i/2,(int)j/2));	                
	                card.draw(mMVPMatrix, mModelMatrix);
        		}
        	}
        }
        
	}
	
	//Sprite sheet
	Card card;
	
	//Check for Win for the current board, true if win
	public boolean Win()
	{		
		return gameGrid.checkWin();
	}
	
	//Get max score for the current level: one point a pair, and Grid's max is one past the
	//last card value
	public int getMax()
	{
		return gameGrid.getMax() - 1;
	}
}
