/*
 * Holds two layout ratio constants and lgSize, a mutable width and height pair that starts at zero
 * when built without arguments.
 */
package logic.myview;

public class lgLayout {

	//比值
	public static final float IndSl = 0.01f;
	public static final float TVHSl = 0.07f;

	public static class  lgSize {
		public int w;
		public int h;
		public lgSize() {
			w = 0; h = 0;
		}
		public void set( int W, int H ) {
			w = W; h = H;
		}
		public lgSize( int W, int H ) {
			w = W; h = H;
		}
	}
}
