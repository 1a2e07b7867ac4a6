/**
* Lagrange interpolation.
*/

public class LagrangeInterp {

	//value at x of the parabola through (x1,y1), (x2,y2) and (x3,y3)
	public static double Lagrange3pt(double x, double x1, double y1, double x2, double y2, double x3, double y3)
	{
		return y1*(x-x2)*(x-x3)/((x1-x2)*(x1-x3))
			+y2*(x-x1)*(x-x3)/((x2-x1)*(x2-x3))
			+y3*(x-x1)*(x-x2)/((x3-x1)*(x3-x2));
	}
}
