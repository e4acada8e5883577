/*
 * Builds a short share link from a swing's UUID and opens the system share chooser with a
 * formatted subject and body.
 */
package com.nortatra.Fragments.Swings.OneSwingFragment;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.nortatra.Application.Application;
import com.nortatra.Enums.Enums;
import com.nortatra.Models.FullSwing;
import com.nortatra.R;
import com.nortatra.UI.Unitsconverter.UnitConverter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SharingUtils
{
  /**
   * @param swing
   * @return    url for sharing
   */
  public static String getUrlForSharing(FullSwing swing, String url)
  {
    try
    {
      // Sixteen bytes are needed for the two 64-bit halves of the UUID.
      ByteArrayOutputStream os = new ByteArrayOutputStream(16);
      DataOutputStream dos = new DataOutputStream(os);

      dos.writeLong(swing.uuid().getMostSignificantBits());
      dos.writeLong(swing.uuid().getLeastSignificantBits());

      // Base64 of 16 bytes gives 24 characters, ending in "==" and a newline under DEFAULT. After
      // the replacements below this becomes 22 URL-safe characters.
      byte[] encodedBytes = Base64.encode(os.toByteArray(), Base64.DEFAULT);

      String s = new String(encodedBytes);

      // These replacements map the standard alphabet to the URL-safe one and drop padding, so the
      // id can sit in a path segment.
      s = s.replace("\n", "");
      s = s.replace("+", "-");
      s = s.replace("/", "_");
      s = s.replace("=", "");

      // With a null or empty base url the encoded id is discarded and the method falls through to
      // return null.
      if (url != null && !url.isEmpty())
      {
        return url + "/s/" + s;
      }
    }
    catch (IOException e)
    {
      /* ignore */
    }
    // Reached on an empty url or on an IOException; callers must treat null as "cannot share".
    return null;
  }

  static public void share(Activity activity, Integer                singleSwingId)
  {
    FullSwing    appModelFacade          = Application.instance().SwingFactory().getEntity(singleSwingId);

    // The base url comes from the SyncService entry of the app config, so sharing is skipped
    // entirely when that entry is empty.
    String                           url = getUrlForSharing(appModelFacade, Application.instance().getGlobals().getAppData().Config.SyncService);

    if (url == null) return;

    String title = activity.getString(R.string.sharing_title);
    // The title resource takes three arguments: speed, shot shape and club name. If the resource
    // is empty, the bare url is used as the subject.
    if (!title.isEmpty())
        title = String.format(title,
            String.format("%.0f", UnitConverter.getInstance(Application.instance()).getSpeed(appModelFacade.clubHeadSpeed())),
            activity.getString(Enums.ShotShape.getStringId(appModelFacade.shotShape())),
            appModelFacade.club().fullName());
    else title = url;

    String text = activity.getString(R.string.sharing_text);
    // The text resource takes the same three arguments plus the url as the fourth. An empty
    // resource again falls back to the url alone.
    if (!text.isEmpty()) text = String.format(text,
        String.format("%.0f", UnitConverter.getInstance(Application.instance()).getSpeed(appModelFacade.clubHeadSpeed())),
            activity.getString(Enums.ShotShape.getStringId(appModelFacade.shotShape())),
            appModelFacade.club().fullName(),
            url);
    else text = url;

    Intent share = new Intent();
    share.setAction(Intent.ACTION_SEND);
    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    share.putExtra(Intent.EXTRA_SUBJECT, title);
    share.putExtra(Intent.EXTRA_TEXT, text);
    share.setType("text/plain");

    // Wrapping in a chooser makes the system ask which app to share with each time.
    activity.startActivity(Intent.createChooser(share, activity.getString(R.string.sharing_chooser_title)));
  }
}
