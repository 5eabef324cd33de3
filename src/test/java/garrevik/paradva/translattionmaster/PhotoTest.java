/*
 * Walks the photo translation from the dashboard: the first tap on the photo card asks for
 * permissions, and after they are granted it opens PhotoTranslationActivity. pick feeds picture
 * files back as gallery results. The test checks the camera intent's content URI, two recognitions
 * and translations against the test server, and that a cancelled pick or a picture without text
 * keeps the last translation.
 */
package garrevik.paradva.translattionmaster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Photo translation from the dashboard's photo card: a picked picture's text is recognised and
 * translated from the saved first language to the second.
 */
public class PhotoTest extends Support {

    private PhotoTranslationActivity photo;

    private void pick(String picture, int result) {
        click(photo, R.id.tv_gallery);
        Intent request = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // The picture comes back as a file URI with the given result code, as a gallery app would
        // answer.
        shadowOf(photo).receiveResult(request, result,
                new Intent().setData(Uri.fromFile(new File("src/test/resources/" + picture))));
    }

    @Test
    public void recognisesAndTranslatesPickedPictures() throws Exception {
        startServer();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        click(dashboard, R.id.card_photo);
        // Without the permissions, the tap asks for them with request code 101 instead of opening
        // the photo screen.
        assertEquals(101, shadowOf(dashboard).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(dashboard).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(dashboard, R.id.card_photo);
        photo = next(dashboard, PhotoTranslationActivity.class);

        click(photo, R.id.tv_camera);
        Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is given a content URI to write into, not a file URI.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());

        pick("house.png", Activity.RESULT_OK);
        await(() -> text(photo, R.id.tv_result).length() > 0);
        assertEquals("The house is big", text(photo, R.id.tv_source));
        assertEquals("La casa es grande", text(photo, R.id.tv_result));

        pick("dog.png", Activity.RESULT_OK);
        // The result view still holds the house translation, so the wait is for the exact new
        // text.
        await(() -> text(photo, R.id.tv_result).equals("El perro es pequeño"));
        assertEquals("The dog is small", text(photo, R.id.tv_source));

        pick("house.png", Activity.RESULT_CANCELED);
        // A cancelled pick is ignored, so the dog translation stays.
        idle(100);
        assertEquals("El perro es pequeño", text(photo, R.id.tv_result));

        pick("blank.png", Activity.RESULT_OK);
        // blank.png yields no text, so no request is sent; the toast appears and the old result
        // stays.
        await(() -> "Something went wrong, Please try again Letter".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("El perro es pequeño", text(photo, R.id.tv_result));
    }
}
