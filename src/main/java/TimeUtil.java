/**
* Time conversions.
*/

public class TimeUtil {

	//Modified Julian Date of a Gregorian calendar date and time
	public static double Mjd(int year, int month, int day, int hour, int min, double sec)
	{
		if(month<=2)
		{
			month+=12;
			year--;
		}
		//leap days of the Gregorian calendar
		int b=year/400-year/100+year/4;
		long mjdMidnight=365L*year-679004L+b+(int)(30.6001*(month+1))+day;
		return mjdMidnight+(hour+min/60.0+sec/3600.0)/24.0;
	}
}
