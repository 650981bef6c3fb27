/*
 * Binds the profile screen by requiring six views: the logout button, avatar, name-edit container,
 * menu list, name text and version text. It keeps four of them; the logout button and the
 * name-edit container only have to exist. bind returns when all six are found under a LinearLayout
 * root, and otherwise throws, naming the first missing view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import util.ErrorMessages;

import com.zq.meetingdraw.R;

/**
 * View binding for the profile layout with avatar, name, menu and version.
 */
public final class ProfileBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final RecyclerView menuList;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView version;

  /**
   * name and version are both TextView, so their order can be swapped without a compile error;
   * bind passes name before version.
   */
  public ProfileBinding(@NonNull ImageView avatar, @NonNull RecyclerView menuList,
      @NonNull TextView name, @NonNull TextView version) {
    this.avatar = avatar;
    this.menuList = menuList;
    this.name = name;
    this.version = version;
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup. A missing rvMenu therefore leaves id as R.id.rvMenu,
    // and the message names it, because the later views are never looked up.
    missingId: {
      id = R.id.btnLogout;
      Button logout = (Button) ErrorMessages.findView(id, rootView);
      if (logout != null) {
        id = R.id.ivAvatar;
        ImageView avatar = (ImageView) ErrorMessages.findView(id, rootView);
        if (avatar != null) {
          id = R.id.llEditName;
          LinearLayout editName = (LinearLayout) ErrorMessages.findView(id, rootView);
          if (editName != null) {
            id = R.id.rvMenu;
            RecyclerView menuList = (RecyclerView) ErrorMessages.findView(id, rootView);
            if (menuList != null) {
              id = R.id.tvName;
              TextView name = (TextView) ErrorMessages.findView(id, rootView);
              if (name != null) {
                id = R.id.tvVersion;
                TextView version = (TextView) ErrorMessages.findView(id, rootView);
                if (version != null) {
                  // the root must be a LinearLayout
                  LinearLayout root = (LinearLayout) rootView;
                  return new ProfileBinding(avatar, menuList, name, version);
                }
                break missingId;
              }
              break missingId;
            }
            break missingId;
          }
          break missingId;
        }
        break missingId;
      }
      break missingId;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
