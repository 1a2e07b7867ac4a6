/**
* Earth rotation and geodetic coordinates.
*/

public class GeoFunctions {

	//Greenwich mean sidereal time (rad, 0..2pi) for d days since MJD 51544.5
	public static double GMST(double d)
	{
		double gmst=Math.toRadians(280.46061837+360.98564736629*d)%(2.0*Math.PI);
		return (gmst<0) ? gmst+2.0*Math.PI : gmst;
	}

	//geodetic latitude (rad), longitude (rad) and height (m) of the inertial position r (m) at d days since MJD 51544.5
	public static double[] Geodetic(double[] r, double d)
	{
		double R=6.3781363E06;
		double f=1.0/298.257223563;
		double e2=f*(2.0-f);
		//inertial to Earth-fixed
		double g=GMST(d);
		double x=Math.cos(g)*r[0]+Math.sin(g)*r[1];
		double y=-Math.sin(g)*r[0]+Math.cos(g)*r[1];
		double z=r[2];
		double rho2=x*x+y*y;
		//iterate the z offset of the ellipsoid normal
		double dZ=e2*z;
		double zdZ=0, nh=0, n=0;
		for(int k=0; k<20; k++)
		{
			zdZ=z+dZ;
			nh=Math.sqrt(rho2+zdZ*zdZ);
			double sinPhi=zdZ/nh;
			n=R/Math.sqrt(1.0-e2*sinPhi*sinPhi);
			dZ=n*e2*sinPhi;
		}
		return new double[]{Math.atan2(zdZ,Math.sqrt(rho2)), Math.atan2(y,x), nh-n};
	}
}
