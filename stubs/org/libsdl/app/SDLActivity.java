// Stand-in for SDL's activity (org.libsdl.app.SDLActivity): the native engine is not rebuilt here.
// It only shows a blank surface, which the game's activity keeps or replaces with its download screen.
package org.libsdl.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;

public class SDLActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(new SurfaceView(this));
	}
}
