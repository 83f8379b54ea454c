/*
 * Holds an RGBA color as 0–255 ints, with alpha defaulting to 255, and converts the RGB channels
 * to 0–1 floats, e.g. 128 to 0.502.
 */
package drawing;

public class drawColor 
{
	public int r=0;
	public int g=0;
	public int b=0;
	public int a=255;
	
	drawColor(int R, int G, int B, int A)
	{
		this.r=R;
		this.g=G;
		this.b=B;
		this.a=A;
	}
	
	drawColor(int R, int G, int B)
	{
		this(R,G,B,255);
	}
	
	public float toFloatR()
	{
		return r/255f;
	}
	
	public float toFloatG()
	{
		return g/255f;
	}
	
	public float toFloatB()
	{
		return b/255f;
	}

}
