/*
 * Stand-in for the camera device under Robolectric, registered in robolectric.properties. Like
 * Robolectric's own shadow it calls the shutter and raw callbacks, and it hands the JPEG callback
 * the bytes set for the shot (an empty array when none is set). It makes no picture of its own.
 */
package camera;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowPictureCamera extends ShadowCamera {

	private static byte[] jpeg = new byte[0];

	@RealObject
	private Camera realCamera;

	public static void setJpeg(byte[] jpeg) {
		ShadowPictureCamera.jpeg = jpeg;
	}

	@Override
	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpegCallback) {
		super.takePicture(shutter, raw, null);
		if (jpegCallback != null) {
			jpegCallback.onPictureTaken(jpeg, realCamera);
		}
	}
}
