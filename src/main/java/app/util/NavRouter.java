/*
 * Routes between the coloring screens through the Navigation controller of the nav host in
 * BaseApp's current activity, passing the picture and a color draw id in a Bundle. openPicture and
 * tryUnlockPicture pick the destination from FreeColorStore state: existing draw records, a
 * progress stage, the unlock type, purchase state, diamonds and video unlocks. Many navigate
 * methods take an optional action id that replaces their default action. Navigation exceptions are
 * caught and printed; methods that return a boolean report false in that case. The open* methods
 * that use MaterialManager act later, inside its callback.
 */
package app.util;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawRecord;
import com.model.base.BaseApp;
import com.sabe.tada.bean.MaterialEntity;
import com.sabe.tada.bean.MaterialGroup;

import app.ads.ResultCallback;
import app.analytics.Analytics;
import app.assets.DiamondWallet;
import app.assets.FreeColorStore;
import app.assets.PurchaseManager;
import app.assets.StarRankService;
import app.assets.UnlockHelper;
import app.lanlezo.LanleZoCache;
import app.dialog.BuyAlbumDialog;
import app.dialog.BuyDiamondDialog;
import app.dialog.BuyPictureDialog;
import app.dialog.ColorSelectDialog;
import app.dialog.DiamondRewardDialog;
import app.game.LevelManager;
import app.material.MaterialManager;
import app.task.ToastUtil;

import java.util.ArrayList;
import java.util.Objects;

public class NavRouter {


    /**
     * A picture with saved draw records goes to the color selection dialog. Otherwise a draw
     * record is created and its progress picks the screen: 1 to 3 opens the editor, 4 opens the
     * detail screen, and any other value, such as 0, opens the default detail screen.
     */
    public static boolean openPicture(MaterialEntity picture) {
        ArrayList<DrawRecord> records = FreeColorStore.getInstance()
                .getDrawRecordsFor(picture);
        // True only when the lookup returns a list with at least one record; null or an empty list
        // falls through to the single-record path.
        boolean multiColor = records != null && !records.isEmpty();

        if (multiColor) {
            return openAllColors(picture);
        }

        DrawRecord drawRecord = FreeColorStore.getInstance().createDrawRecord(picture);
        int progress = FreeColorStore.getInstance().getDiyProgress(drawRecord.ColorDrawId);

        if (progress > 0 && progress < 4) {
            // The return value is whether navigation succeeded, except for progress 4, which
            // reports true even when navigateToColorDetail caught a failure.
            return navigateToColorEdit(picture, drawRecord.ColorDrawId, null);
        } else if (progress == 4) {
            navigateToColorDetail(picture, drawRecord.ColorDrawId, null);
            return true;
        } else {
            return navigateToColorDetailDefault(picture, drawRecord.ColorDrawId);
        }
    }

    /**
     * The true result only means the dialog was requested; navigation happens later, when the
     * listener fires, and its result is discarded.
     */
    public static boolean openAllColors(MaterialEntity picture) {
        ColorSelectDialog.show(picture, new ColorSelectDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(MaterialEntity picture, String colorId) {
                DrawRecord drawRecord = FreeColorStore.getInstance()
                        .getDrawRecord(picture, colorId);
                // Progress is read through the record's ColorDrawId, but the navigation calls
                // below pass the colorId the dialog supplied.
                int progress = FreeColorStore.getInstance().getDiyProgress(drawRecord.ColorDrawId);
                if (progress > 0 && progress < 4) {
                    navigateToColorEdit(picture, colorId, null);
                } else if (progress == 4) {
                    navigateToColorDetail(picture, colorId, null);
                } else {
                    navigateToColorDetailDefault(picture, colorId);
                }
            }
        });
        return true;
    }

    /**
     * Navigates with an empty bundle, so the destination gets no picture or color id.
     */
    public static boolean navigateToFinishPage() {
        try {
            Bundle bundle = new Bundle();
            Navigation.findNavController(BaseApp.getActivity(),
                    R.id.nav_host_fragment)
                    .navigate(R.id.action_global_toNemgarfdehsnifresut, bundle);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null action id uses the default all-finished action; any other id is navigated to as
     * given, with no arguments in either case.
     */
    public static boolean navigateToColorAllFinish(Integer actionResId) {
        try {
            if (null == actionResId) {
                Navigation.findNavController(BaseApp.getActivity(),
                        R.id.nav_host_fragment)
                        .navigate(R.id.action_to_numberColorAllFinshFragment, null);
            } else {
                Navigation.findNavController(BaseApp.getActivity(),
                        R.id.nav_host_fragment)
                        .navigate(actionResId, null);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores the picture and the color id with putSerializable under the keys the destination
     * reads. There is no return value, so callers cannot tell whether navigation failed.
     */
    public static void navigateToColorDetail(MaterialEntity picture, String colorId, Integer actionResId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("Titnelairetamy", picture);
            bundle.putSerializable("COLOR_ID", colorId);
            if (actionResId == null) {
                Navigation.findNavController(BaseApp.getActivity(),
                        R.id.nav_host_fragment)
                        .navigate(R.id.action_global_toNemgarfhsnifroloceerft, bundle);
            } else {
                Navigation.findNavController(BaseApp.getActivity(),
                        R.id.nav_host_fragment)
                        .navigate(actionResId, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean navigateToColorFinish(MaterialEntity picture, Integer starCount, Integer actionResId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("Titnelairetamy", picture);
            // putInt unboxes starCount, so a null count throws inside the try, is printed, and
            // makes the method return false.
            bundle.putInt("starCount", starCount);
            if (null == actionResId) {
                Navigation.findNavController(BaseApp.getActivity(),
                        R.id.nav_host_fragment)
                        .navigate(R.id.action_lib_to_numberColorFinshFragent, bundle);
            } else {
                Navigation.findNavController(BaseApp.getActivity(),
                        R.id.nav_host_fragment)
                        .navigate(actionResId, bundle);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Passes null arguments and null NavOptions, so the level selection screen uses the action's
     * own options.
     */
    public static boolean navigateToChooseLevel() {
        try {
            Navigation.findNavController(BaseApp.getActivity(),
                    R.id.nav_host_fragment)
                    .navigate(R.id.action_to_numberColorChooseLevelFragment,
                            null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * With no action id this hands off to navigateToColorDetailDefault, which builds its own
     * bundle. With an action id, the bundle built here is passed to that action, with the color id
     * stored through putString instead of putSerializable.
     */
    public static void navigateToColorPage(MaterialEntity picture, String colorId, Integer actionResId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("Titnelairetamy", picture);
            bundle.putString("COLOR_ID", colorId);
            if (actionResId == null) {
                navigateToColorDetailDefault(picture, colorId);
            } else {
                Navigation.findNavController(BaseApp.getActivity(),
                        R.id.nav_host_fragment)
                        .navigate(actionResId, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always uses the default detail action; openPicture and openAllColors reach it for progress
     * values other than 1 to 4.
     */
    public static boolean navigateToColorDetailDefault(MaterialEntity picture, String colorId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("Titnelairetamy", picture);
            bundle.putSerializable("COLOR_ID", colorId);
            Navigation.findNavController(BaseApp.getActivity(),
                    R.id.nav_host_fragment)
                    .navigate(R.id.action_global_toNemgarfroloceerft, bundle);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Finds the controller from the given view instead of the activity, so the view must sit
     * inside a NavHost. The group id, name, image, description and count travel as separate bundle
     * entries.
     */
    public static void navigateToColorGroup(View view, int groupId, String groupName, String groupImg, String desc, int count) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("_GId", groupId);
            bundle.putString("_GName", groupName);
            bundle.putString("_GroupMaterialImg", groupImg);
            bundle.putString("_des", desc);
            bundle.putInt("_count", count);
            Navigation.findNavController(view).navigate(R.id.action_global_toNemgarfsedmublat, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates with the default action and returns false whatever navigateToLibrary reports.
     */
    public static boolean openLibrary() {
        navigateToLibrary(null);
        return false;
    }

    public static boolean navigateToLibrary(Integer actionResId) {
        try {
            Bundle bundle = new Bundle();
            // launchSingleTop stops a second library screen being stacked on top of itself.
            // popUpTo the library fragment with inclusive false clears the screens above an
            // existing library entry, so repeated calls return to one library screen.
            NavOptions navOptions = new NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .setPopUpTo(R.id.colorLibrayFragment,
                            false)
                    .build();
            if (actionResId != null) {
                Navigation.findNavController(BaseApp.getActivity(),
                        R.id.nav_host_fragment)
                        .navigate(actionResId, bundle, navOptions);
            } else {
                Navigation.findNavController(BaseApp.getActivity(),
                        R.id.nav_host_fragment)
                        .navigate(R.id.action_global_toNemgarfyarbilroloct, bundle, navOptions);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The editor receives the draw id under the same color key the detail screens use, so editor
     * and detail screens read one key whichever screen opens.
     */
    public static boolean navigateToColorEdit(MaterialEntity picture, String colorDrawId, Integer actionResId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("Titnelairetamy", picture);
            bundle.putSerializable("COLOR_ID", colorDrawId);
            if (null == actionResId) {
                Navigation.findNavController(BaseApp.getActivity(),
                        R.id.nav_host_fragment)
                        .navigate(R.id.action_global_toNemgarfyidroloceerft, bundle);
            } else {
                Navigation.findNavController(BaseApp.getActivity(),
                        R.id.nav_host_fragment)
                        .navigate(actionResId, bundle);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs when MaterialManager delivers the selected material. Null means nothing is left to
     * color and shows the all-finished screen. Otherwise the picture is registered with
     * LevelManager before navigating: the first material opens the number-color screen directly,
     * and any other opens level selection.
     */
    public static void openCurrentPicture() {
        MaterialManager.getInstance().fetchSelectedMaterial(new ResultCallback<MaterialEntity>() {
            @Override
            public void onResult(MaterialEntity picture) {
                if (picture != null) {
                    LevelManager.registerLevel(picture);
                    if (MaterialManager.getInstance().isFirstMaterial(picture)) {
                        openNumberColorIn(picture);
                    } else {
                        navigateToChooseLevel();
                    }
                } else {
                    navigateToColorAllFinish(null);
                }
            }
        });
    }

    public static boolean navigateToCreateLevel(Integer actionResId) {
        try {
            if (null == actionResId) {
                Navigation.findNavController(BaseApp.getActivity(),
                        R.id.nav_host_fragment)
                        .navigate(R.id.action_lib_to_chuangGuanCreateFragment, null);
            } else {
                Navigation.findNavController(BaseApp.getActivity(),
                        R.id.nav_host_fragment)
                        .navigate(actionResId, null);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same flow as openCurrentPicture, with one extra check first.
     */
    public static void openPictureOrLevel() {
        MaterialManager.getInstance().fetchSelectedMaterial(new ResultCallback<MaterialEntity>() {
            @Override
            public void onResult(MaterialEntity picture) {
                // When Analytics.isEnabled() and the finished map has entries, level selection
                // opens before the picture is looked at, so neither the all-finished screen nor
                // the direct open can occur in that case.
                if (Analytics.isEnabled() && MaterialManager.getInstance().getColorFinishedMap() != null && !MaterialManager.getInstance().getColorFinishedMap().isEmpty()) {
                    navigateToChooseLevel();
                    return;
                }
                if (picture != null) {
                    LevelManager.registerLevel(picture);
                    if (MaterialManager.getInstance().isFirstMaterial(picture)) {
                        openNumberColorIn(picture);
                    } else {
                        navigateToChooseLevel();
                    }
                } else {
                    navigateToColorAllFinish(null);
                }
            }
        });
    }

    /**
     * Delegates with the default action and returns false whatever the navigation outcome.
     */
    public static boolean openNumberColorIn(MaterialEntity picture) {
        navigateToNumberColorIn(picture, null);
        return false;
    }

    public static boolean navigateToNumberColorIn(MaterialEntity picture, Integer actionResId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("Titnelairetamy", picture);

            if (null == actionResId) {
                // Single-top with popUpTo the number-color screen keeps repeated opens from
                // stacking copies. Only this default path sets these options; an explicit action
                // id is navigated with null options.
                NavOptions navOptions = new NavOptions.Builder()
                        .setLaunchSingleTop(true)
                        .setPopUpTo(R.id.numberColorInFragment,
                                false)
                        .build();
                Navigation.findNavController(BaseApp.getActivity(),
                        R.id.nav_host_fragment)
                        .navigate(R.id.action_lib_to_Nemgarfnirolocrebmunt, bundle, navOptions);
            } else {
                Navigation.findNavController(BaseApp.getActivity(),
                        R.id.nav_host_fragment)
                        .navigate(actionResId, bundle, null);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A non-null colorDraw replaces the fetched selection. If both are null nothing happens.
     * Navigation always uses the fixed action from the finish screen to the number-color screen.
     */
    public static void openNumberColorFromFinish(MaterialEntity colorDraw) {
        MaterialManager.getInstance().fetchSelectedMaterial(new ResultCallback<MaterialEntity>() {
            @Override
            public void onResult(MaterialEntity picture) {
                if (colorDraw != null) {
                    picture = colorDraw;
                }
                if (picture != null) {
                    LevelManager.registerLevel(picture);
                    navigateToNumberColorIn(picture, R.id.action_numberColorFinshFragent_to_numberColorInFragment);
                }
            }
        });
    }

    /**
     * navigateUp pops one destination from the activity's nav host; failures are printed and not
     * reported.
     */
    public static void navigateBack() {
        try {
            Navigation.findNavController(BaseApp.getActivity(),
                    R.id.nav_host_fragment)
                    .navigateUp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void navigateBackFromView(View view) {
        try {
            Navigation.findNavController(view).navigateUp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when there is no activity or it is finishing, so the callback is not handed on
     * in that case. The two false flags are passed straight through to showCoinDialog.
     */
    public static void showRewardAd(ResultCallback<Integer> callback) {
        if (BaseApp.getActivity() != null && !BaseApp.getActivity().isFinishing()) {
            StarRankService.getInstance().showCoinDialog(callback, false, false);
        }
    }

    public static void showChoiceDialog(int rewardPoint, String rewardName, ResultCallback<Integer> callback) {
        if (BaseApp.getActivity() != null && !BaseApp.getActivity().isFinishing()) {
            DiamondRewardDialog dialog = new DiamondRewardDialog(
                    BaseApp.getActivity(), rewardPoint, rewardName);
            dialog.show();
            // The callback is set after show(), so it is attached only once the dialog is already
            // showing.
            dialog.setCallback(callback);
        }
    }

    /**
     * requireNonNull throws NullPointerException when PurchaseManager has no instance. The
     * all-pictures product id opens the single-picture purchase dialog. A cross-level unlock
     * passes id and count to the album dialog as given. Otherwise the group holding material id is
     * looked up, and its id and material count are used instead.
     */
    public static void requestUnlock(MaterialEntity picture, String productId, int id, int count, boolean isCrossLevelUnlock, ResultCallback<Boolean> callback) {
        Objects.requireNonNull(PurchaseManager.getInstance());
        boolean allPicturePack = "art.games.color.princess.coloring.allpictures".equals(productId);
        if (allPicturePack) {
            BuyPictureDialog.showBuyPictureDialog(picture, callback);
        } else if (isCrossLevelUnlock) {
            BuyAlbumDialog.showBuyAlbumDialog(productId, id, count, true, callback);
        } else {
            MaterialGroup matType = LanleZoCache.getInstance().getGroupByMaterialId(id);
            BuyAlbumDialog.showBuyAlbumDialog(productId, matType.id, matType.materialInfoDOList.size(), false, callback);
        }
    }

    /**
     * Decides how a picture is unlocked and then opened. Unlock type 1 is purchase-based; type 3
     * spends diamonds. Every other type skips straight to the open-or-ad logic at the end.
     */
    public static void tryUnlockPicture(MaterialEntity picture, String source, int id) {
        String productId = "";
        boolean needBuy = false;
        // For type 1, a picture inside a group uses the group's product id; a picture outside any
        // group falls back to the all-pictures pack.
        if (picture.unlockType == 1) {
            MaterialGroup matType = LanleZoCache.getInstance().getGroupByMaterialId(picture.id);
            if (matType != null) {
                productId = PurchaseManager.getInstance().getProductIdByCode(matType.id);
                boolean skuAvailable = FreeColorStore.getInstance().isSkuAvailable(productId);
                // When isSkuAvailable reports true, the product id is cleared and no purchase is
                // requested; otherwise the group's product id is kept and needBuy is true.
                productId = skuAvailable ? "" : productId;
                needBuy = !skuAvailable;
            } else {
                // Without a group, a purchase is needed only if the picture has no video unlock
                // and the all-pictures pack has not been bought.
                if (!FreeColorStore.getInstance().hasUnlockedVideo(picture.id + "")
                        && !FreeColorStore.getInstance().isAllPicturesPurchased()) {
                    Objects.requireNonNull(PurchaseManager.getInstance());
                    productId = "art.games.color.princess.coloring.allpictures";
                    needBuy = true;
                } else {
                    needBuy = false;
                }
            }
        } else if (picture.unlockType == 3) {
            if (FreeColorStore.getInstance().hasUnlockedVideo(picture.id + "")) {
                needBuy = false;
            } else {
                int diamond = DiamondWallet.getInstance().getDiamondCount();
                // Example: unlockNumber 30 with 20 diamonds shows the not-enough toast and the
                // coin dialog; with 30 or more, BuyDiamondDialog opens instead.
                if (picture.unlockNumber > diamond) {
                    ToastUtil.getInstance().showShort(BaseApp.getActivity(), BaseApp.app().getString(R.string.free_color_303));
                    showRewardAd(null);
                } else {
                    BuyDiamondDialog.show(picture, new ResultCallback<Integer>() {
                        @Override
                        public void onResult(Integer number) {
                            // Only a positive amount counts as a purchase. It is spent from the
                            // wallet, the picture is marked with the same video-unlock marker used
                            // elsewhere, and then openPicture runs.
                            if (number != null && number > 0) {
                                DiamondWallet.getInstance().spendDiamonds(number, "buyPic", picture);
                                FreeColorStore.getInstance().markVideoUnlocked(picture.id + "");
                                openPicture(picture);
                            }
                        }
                    });
                }
                // Ends type 3 handling while the picture is still locked, so the shared code below
                // runs for type 3 only when a video unlock is already recorded.
                return;
            }
        }
        // Opens the purchase dialog only when a purchase is needed and isLocked is false. Its
        // callback calls openPicture whatever Boolean result it receives.
        if (needBuy && !FreeColorStore.getInstance().isLocked(picture)) {
            requestUnlock(picture, productId, picture.id, id, false, new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    openPicture(picture);
                }
            });
        } else {
            // Opens at once when FreeColorStore reports the picture unlocked for its unlock type.
            if (FreeColorStore.getInstance().isUnlockedByType(picture.id + "", picture.unlockType)) {
                openPicture(picture);
            } else {
                ArrayList<DrawRecord> records = FreeColorStore.getInstance().getDrawRecordsFor(picture);
                // A non-null empty list opens color selection. A null list or one with records
                // goes to the unlock ad instead.
                if (records != null && records.isEmpty()) {
                    openAllColors(picture);
                } else {
                    UnlockHelper.getInstance().showUnlockAd("unlockPicture", new ResultCallback<Integer>() {
                        @Override
                        public void onResult(Integer result) {
                            // Only an ad result of 1 unlocks and opens the picture; any other
                            // value leaves it locked.
                            if (result == 1) {
                                FreeColorStore.getInstance().markVideoUnlocked(picture.id + "");
                                openPicture(picture);
                            }
                        }
                    });
                }
            }
        }
    }


}
