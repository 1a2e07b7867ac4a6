import java.awt.Color;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Shape3D;

/**
* 3D orbit line through the ephemeris positions, in earth radii (scene axes y, z, x of the position).
*/

public class Orbit3dObject extends Shape3D {

	private ColoringAttributes coloring;

	public Orbit3dObject(Vector<StateVector> ephemeris, int n, Color color)
	{
		LineStripArray line=new LineStripArray(n, LineStripArray.COORDINATES, new int[]{n});
		for(int i=0; i<n; i++)
		{
			double[] s=ephemeris.get(i).state;
			line.setCoordinate(i, new double[]{s[2]/6.3781363E06, s[3]/6.3781363E06, s[1]/6.3781363E06});
		}
		coloring=new ColoringAttributes();
		//the color can be changed while the line is shown
		coloring.setCapability(ColoringAttributes.ALLOW_COLOR_WRITE);
		Appearance appear=new Appearance();
		appear.setColoringAttributes(coloring);
		setGeometry(line);
		setAppearance(appear);
		changeColor(color);
	}

	//recolors the line
	public void changeColor(Color color)
	{
		coloring.setColor(color.getRed()/255.0f, color.getGreen()/255.0f, color.getBlue()/255.0f);
	}
}
