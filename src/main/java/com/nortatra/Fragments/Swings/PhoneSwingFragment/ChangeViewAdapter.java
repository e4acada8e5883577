/*
 * Supplies the rows of a spinner-style picker of swing views: target, face-on, above, the "d"
 * image and, when the current swing has one, a video entry. getCount asks hasVideo, which looks up
 * the current single swing id through the getter and setter and then asks the lightweight swing
 * factory for that swing. getView draws the collapsed, chosen entry and getDropDownView draws the
 * open list, both mapping a position to the same image. indexOf turns a view id into one of these
 * positions.
 */
package com.nortatra.Fragments.Swings.PhoneSwingFragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nortatra.Application.Application;
import com.nortatra.Fragments.Swings.SwingGetterAndSetter.ISwingGetterAndSetter;
import com.nortatra.Models.LightweightSwing;
import com.nortatra.R;

public class ChangeViewAdapter extends BaseAdapter
{
   /**
    * May be null, in which case hasVideo reports no video and the list keeps four entries.
    */
   private ISwingGetterAndSetter swingGetterAndSetter;

   public ChangeViewAdapter(ISwingGetterAndSetter swingGetterAndSetter)
   {
      this.swingGetterAndSetter = swingGetterAndSetter;
   }

   @Override
   public int getCount()
   {
      // The video row at position 4 exists only when this returns 5. The count is recomputed on
      // every call, so it follows whichever swing is current.
      return hasVideo() ? 5 : 4;
   }

   @Override
   public Object getItem(int i)
   {
      // Rows carry no item object and every id is 0, so callers identify a row only by its
      // position.
      return null;
   }

   @Override
   public long getItemId(int i)
   {
      return 0;
   }

   @Override
   public View getDropDownView(int position, View view, ViewGroup parent)
   {
      // A recycled row is reused as is. A new row is inflated against the parent but not attached,
      // so the parent's layout parameters apply.
      if (view == null)
         view = LayoutInflater.from(Application.instance()).inflate(R.layout.phone_swing_fragment_change_view_dropdown, parent, false);

      ImageView changeView = (ImageView) view.findViewById(R.id.phone_swing_fragment_change_view);
      // A position above 4 sets no image and leaves whatever a recycled row already showed.
      switch (position)
      {
         case 0:
            changeView.setImageDrawable(Application.instance().getResources().getDrawable(R.drawable.phone_swing_fragment_change_view_target));
            break;
         case 1:
            changeView.setImageDrawable(Application.instance().getResources().getDrawable(R.drawable.phone_swing_fragment_change_view_faceon));
            break;
         case 2:
            changeView.setImageDrawable(Application.instance().getResources().getDrawable(R.drawable.phone_swing_fragment_change_view_above));
            break;
         case 3:
            changeView.setImageDrawable(Application.instance().getResources().getDrawable(R.drawable.phone_swing_fragment_change_view_d));
            break;
         case 4:
            changeView.setImageDrawable(Application.instance().getResources().getDrawable(R.drawable.phone_swing_fragment_change_view_video));
      }

      // List rows are drawn unselected, while getView marks the chosen entry as selected, so the
      // drawable's selected state tells the two apart.
      changeView.setSelected(false);

      return view;
   }

   @Override
   public View getView(int position, View view, ViewGroup parent)
   {
      if (view == null)
         view = LayoutInflater.from(Application.instance()).inflate(R.layout.phone_swing_fragment_change_view, null);

      ImageView changeView = (ImageView) view.findViewById(R.id.phone_swing_fragment_change_view);
      switch (position)
      {
         case 0:
            changeView.setImageDrawable(Application.instance().getResources().getDrawable(R.drawable.phone_swing_fragment_change_view_target));
            break;
         case 1:
            changeView.setImageDrawable(Application.instance().getResources().getDrawable(R.drawable.phone_swing_fragment_change_view_faceon));
            break;
         case 2:
            changeView.setImageDrawable(Application.instance().getResources().getDrawable(R.drawable.phone_swing_fragment_change_view_above));
            break;
         case 3:
            changeView.setImageDrawable(Application.instance().getResources().getDrawable(R.drawable.phone_swing_fragment_change_view_d));
            break;
         case 4:
            changeView.setImageDrawable(Application.instance().getResources().getDrawable(R.drawable.phone_swing_fragment_change_view_video));
      }

      changeView.setSelected(true);

      return view;
   }

   private boolean hasVideo()
   {
      // Reports false when there is no getter, no current single swing id, or no swing for that id
      // in the factory.
      if (swingGetterAndSetter == null)
         return false;

      Integer singleSwingId = swingGetterAndSetter.getCurrentSingleSwingId();
      if (singleSwingId != null)
      {
         LightweightSwing currentSwing = Application.instance().LightweightSwingFactory().getEntity(singleSwingId);
         if (currentSwing == null)
            return false;
         return currentSwing.hasVideo();
      }
      return false;
   }

   // Maps a view id to its position in the adapter; unknown ids map to the last position
   public static int indexOf(int viewId)
   {
      // For example, view id 0 gives position 3, which shows the "d" image, and view id 1 gives
      // position 0, the target image.
      switch(viewId)
      {
         case 0:
            return 3;
         case 1:
            return 0;
         case 2:
            return 1;
         case 3:
            return 2;
      }
      return 4;
   }
}
