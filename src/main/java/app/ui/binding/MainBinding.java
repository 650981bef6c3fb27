/*
 * Binds the main drawing-list screen by resolving fourteen required views under a LinearLayout
 * root. It keeps eight of them, one being a nested binding for the included title bar. The other
 * six (the draw and sync buttons, the draw image, and the edit, function and sync containers) are
 * required only for presence. Four of the kept views are also exposed under second names, and each
 * pair points to the same object. bind either returns a full binding or throws, naming the first
 * missing view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.zq.meetingdraw.R;

import util.ErrorMessages;
import common.TitleBarBinding;

/**
 * View binding for the main drawing list layout.
 */
public final class MainBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Banner banner;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout syncingLayout;

  /**
   * This field is a nested binding built from the vTitle view, not a view itself. It is created
   * during bind, before the root type is checked.
   */
  @NonNull
  public final TitleBarBinding titleBinding;

  /**
   * Used directly, this constructor skips all lookups. The four aliases are copied from
   * emptyLayout, syncingLayout, list and appBar, and every field is final, so each pair stays
   * identical for the binding's life.
   */
  public MainBinding(@NonNull AppBarLayout appBar, @NonNull Banner banner,
      @NonNull LinearLayout emptyLayout, @NonNull RecyclerView list,
      @NonNull SmartRefreshLayout refresh, @NonNull Toolbar toolbar,
      @NonNull LinearLayout syncingLayout, @NonNull TitleBarBinding titleBinding) {
    this.appBar = appBar;
    this.banner = banner;
    this.emptyLayout = emptyLayout;
    this.list = list;
    this.refresh = refresh;
    this.toolbar = toolbar;
    this.syncingLayout = syncingLayout;
    this.titleBinding = titleBinding;
    this.emptyView = emptyLayout;
    this.loadingView = syncingLayout;
    this.listView = list;
    this.appBarLayout = appBar;
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    int id;
    // The chain checks ids in a fixed order from appBarLayout down to vTitle, and only the first
    // missing one reaches getResourceName. For example, if banner and toolbar are both absent, id
    // is R.id.banner when control leaves the block.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBar = (AppBarLayout) ErrorMessages.findView(id, rootView);
      if (appBar != null) {
        id = R.id.banner;
        Banner banner = (Banner) ErrorMessages.findView(id, rootView);
        if (banner != null) {
          id = R.id.btnDraw;
          // drawButton, syncButton and ivDraw are looked up only so that their absence aborts
          // binding; none of them is stored.
          Button drawButton = (Button) ErrorMessages.findView(id, rootView);
          if (drawButton != null) {
            id = R.id.btnSync;
            Button syncButton = (Button) ErrorMessages.findView(id, rootView);
            if (syncButton != null) {
              id = R.id.ivDraw;
              ImageView ivDraw = (ImageView) ErrorMessages.findView(id, rootView);
              if (ivDraw != null) {
                id = R.id.llEmpty;
                LinearLayout emptyLayout = (LinearLayout) ErrorMessages.findView(id, rootView);
                if (emptyLayout != null) {
                  id = R.id.rvDraw;
                  RecyclerView list = (RecyclerView) ErrorMessages.findView(id, rootView);
                  if (list != null) {
                    id = R.id.smartRefreshLayout;
                    SmartRefreshLayout refresh = (SmartRefreshLayout) ErrorMessages.findView(id, rootView);
                    if (refresh != null) {
                      id = R.id.toolbar;
                      Toolbar toolbar = (Toolbar) ErrorMessages.findView(id, rootView);
                      if (toolbar != null) {
                        id = R.id.vEdit;
                        LinearLayout vEdit = (LinearLayout) ErrorMessages.findView(id, rootView);
                        if (vEdit != null) {
                          id = R.id.vFunction;
                          LinearLayout vFunction = (LinearLayout) ErrorMessages.findView(id, rootView);
                          if (vFunction != null) {
                            id = R.id.vSync;
                            LinearLayout vSync = (LinearLayout) ErrorMessages.findView(id, rootView);
                            if (vSync != null) {
                              id = R.id.vSyncing;
                              LinearLayout syncingLayout = (LinearLayout) ErrorMessages.findView(id, rootView);
                              if (syncingLayout != null) {
                                id = R.id.vTitle;
                                // vTitle is taken as a plain View and handed to
                                // TitleBarBinding.bind. Nothing here catches exceptions, so
                                // anything that call throws leaves this method before the root
                                // cast.
                                View vTitle = ErrorMessages.findView(id, rootView);
                                if (vTitle != null) {
                                  TitleBarBinding binding_titleBinding = TitleBarBinding.bind(vTitle);
                                  // the root must be a LinearLayout
                                  LinearLayout root = (LinearLayout) rootView;
                                  return new MainBinding(appBar, banner, emptyLayout, list, refresh, toolbar, syncingLayout, binding_titleBinding);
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
        break missingId;
      }
      break missingId;
    }
    // This code is reached only through break missingId, since the single success path returns.
    // getResourceName turns the id of the first absent view into a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  // the same views as emptyLayout, syncingLayout, list and appBar, under the names the home
  // page's result handler uses
  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final AppBarLayout appBarLayout;
}
