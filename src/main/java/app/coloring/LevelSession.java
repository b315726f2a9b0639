/*
 * Holds the state of one paint-by-number level: the material, its saved PaintInfo (levelState) and
 * the global WorkInfo, all looked up through NumberDataManager in the constructor. downloadLevel
 * and downloadHdLine fetch level resources and report the result through a ResultCallback.
 * getColorGroups builds and caches the palette from the loaded group and area lists.
 * checkGroupTouch and loadNextTouchIds advance painting through NumberDataManager. markStartTime,
 * updatePlayTime and pauseSession add play seconds to levelState, and the gift and guide flags are
 * read lazily from PrefsStore and written back to it.
 */
package app.coloring;

import android.graphics.Color;
import android.text.TextUtils;

import app.ads.ResultCallback;
import app.assets.AssetLoader;
import app.analytics.Analytics;
import app.game.ColorPlatePrefs;
import app.game.GameAnalytics;
import app.game.Paths;
import app.material.MaterialManager;
import app.material.NumberDataManager;
import app.material.OfflineMapManager;
import app.session.BaseSession;
import app.task.PrefsStore;
import app.task.ThreadPool;

import com.app.newziyou.bean.AreaItem;
import com.quarevio.aebn.WorkInfo;
import com.quarevio.aebn.ColorPlateItem;
import com.quarevio.aebn.PaintInfo;
import com.sabe.tada.bean.MaterialEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 关卡数绘游戏的会话信息
 */
public class LevelSession extends BaseSession {
	/**
	 * 关卡资源是否已下载完成
	 */
	public boolean autoFillReady;
	/**
	 * 当前进入的是否第一关
	 */
	public boolean isFirstOpen;
	public boolean hasPendingAd;
	/**
	 * 对应的关卡数据
	 */
	public MaterialEntity levelData;
	/**
	 * 关卡绘制细节
	 */
	public WorkInfo globalState;
	/**
	 * 当前关卡包含信息
	 */
	public PaintInfo levelState;
	/**
	 * 关卡路径名称
	 */
	public String levelId;
	/**
	 * 进入关卡的次数
	 */
	public int levelOpenCount;
	/**
	 * 是否开始绘色
	 */
	public boolean markedCompleted = false;
	public boolean hasAdShown;
	/**
	 * Read from getHadShowFirstTip in the constructor; it decides isFirstOpen.
	 */
	public boolean autoFillAvailable;
	/**
	 * 绘色完成
	 */
	public boolean sessionEnded;
	/**
	 * 是否已经获得了一个提示
	 */
	public boolean tipAvailable;
	/**
	 * 是否已领取第十关奖励
	 */
	public Boolean got10Gift;
	/**
	 * 是否已领取第三关奖励
	 */
	public Boolean got3Gift;
	/**
	 * Set in the constructor from whether this level's gold coin is already obtained.
	 */
	public boolean tipVisible;
	/**
	 * 未完成的颜色分组
	 */
	public ArrayList<ColorPlateItem> colorGroups;
	/**
	 * 是否展示了新手引导
	 */
	public Boolean guideShown;
	/**
	 * 当前的颜色
	 */
	public int[] areaColor;
	/**
	 * 开始时间
	 */
	public long startTimeMillis;
	/**
	 * 是否已解锁自动填充
	 */
	public boolean adDisabled;

	/**
	 * 创建 LevelSession
	 */
	public LevelSession(MaterialEntity levelData) {
		this.levelData = levelData;
		globalState = NumberDataManager.getInstance().getCreateInfo();
		levelState = NumberDataManager.getInstance().findPaintInfo(levelData.id);
		levelId = Paths.getNumberSourcePath(levelData.id);
		// The material's position is used as a level count: canShowTip compares it with 3 and
		// canAutoFill compares it with 10.
		levelOpenCount = MaterialManager.getInstance().getMaterialPosition(levelData);
		if (this.levelData != null) {
			this.tipVisible = MaterialManager.getInstance().isGoldCoinObtained(this.levelData.id);
		}
		this.tipAvailable = MaterialManager.getInstance().getHadUnlockTip();
		this.adDisabled = MaterialManager.getInstance().getHadUnlockAuto();
		this.autoFillAvailable = MaterialManager.getInstance().getHadShowFirstTip();
		// True only for position 1 when the first-tip flag is not yet set.
		this.isFirstOpen = levelOpenCount == 1 && !autoFillAvailable;
	}

	/**
	 * 将关卡从进行中列表移除并加入已完成列表
	 */
	public void discardProgress() {
		// Called from checkGroupTouch when painting reports completion (-1).
		NumberDataManager.getInstance().removeIng(levelData);
		NumberDataManager.getInstance().addDone(levelData);
	}

	/**
	 * 是否已经下载了该图片资源
	 */
	public boolean isDownloaded() {
		String levelId = Paths.getNumberSourcePath(levelData.id);
		// This is the same appendPath9 path that downloadHdLine writes, so after a successful copy
		// later calls return early.
		return new File(Paths.appendPath9(levelId)).exists();
	}

	/**
	 * 下载数绘资源
	 */
	public void downloadLevel(final ResultCallback<Boolean> callback) {
		OfflineMapManager.getInstance().getMapPath(levelData.materialName, levelData.id, levelData.sourceUrl, new ResultCallback<String>() {
			@Override
			public void onResult(final String mapPath) {
				// The result is moved to the UI thread before state or the callback is touched.
				Analytics.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (TextUtils.isEmpty(mapPath)) {
							if (callback != null) {
								//资源下载失败
								callback.onResult(false);
							}
						} else {
							autoFillReady = true;
							// A PaintInfo is created and saved only if none exists, so later
							// progress and play-time methods see a non-null levelState.
							if (levelState == null) {
								ArrayList<PaintInfo> infoList = NumberDataManager.getInstance().getPaintInfos();
								levelState = NumberDataManager.getInstance().createPaintInfo(levelData.id);
								infoList.add(levelState);
								NumberDataManager.getInstance().savePaintInfos();
							}
							if (callback != null) {
								callback.onResult(true);
							}
						}
					}
				});
			}
		});
	}

	/**
	 * 获取关卡的当前进度档位，返回值为 0、3、6 或 10
	 */
	public int getProgressStage() {
		if (levelState == null) {
			return 0;
		}
		float progress = levelState.progress;
		int stage = 0;
		// Worked thresholds: progress 0.5 gives 3, 0.75 gives 6, 1.0 gives 10, and anything below
		// 0.4 gives 0.
		if (progress >= 0.4) {
			stage = 3;
		}
		if (progress >= 0.7) {
			stage += 3;
		}
		if (progress >= 1) {
			stage += 4;
		}
		return stage;
	}

	/**
	 * 更新游戏时长记录，并返回累计游戏时长
	 */
	public int updatePlayTime() {
		if (levelState == null) {
			return 0;
		}
		// markStartTime must have run since the last pauseSession, which zeroes startTimeMillis.
		// The division truncates: 2500 ms adds 2 seconds, the leftover 500 ms is dropped, and the
		// start time is reset to now.
		int period = (int) (System.currentTimeMillis() - startTimeMillis);
		levelState.totalPlayTime = levelState.totalPlayTime + period / 1000;
		startTimeMillis = System.currentTimeMillis();
		return levelState.totalPlayTime;
	}

	public ArrayList<ColorPlateItem> getColorGroups() {
		// Built once and cached; reduceUnpaint then updates these same items in place.
		if (colorGroups == null) {
			colorGroups = new ArrayList<>();
			if (levelState == null) {
				return colorGroups;
			}
			ArrayList<Integer> touchedGroupIds = levelState.touchedGroupIds;
			ArrayList<Integer> unTouchGroupIds = levelState.unTouchGroupIds;
			ArrayList<Integer> touchedIds = levelState.touchedIds;
			int nextTouchGroupId = levelState.nextTouchGroupId;
			// Missing lists in the saved state are treated as empty.
			if (touchedGroupIds == null) {
				touchedGroupIds = new ArrayList<>();
			}
			if (touchedIds == null) {
				touchedIds = new ArrayList<>();
			}
			if (unTouchGroupIds == null) {
				unTouchGroupIds = new ArrayList<>();
			}
			// The stored group count is touched groups plus untouched groups.
			ColorPlatePrefs.setColorPlateGroupSize(touchedGroupIds.size() + unTouchGroupIds.size());
			List<List<Integer>> paintData = OfflineMapManager.getInstance().loadGroups(levelData.id, levelId);
			List<AreaItem> areaItems = OfflineMapManager.getInstance().loadAreas(levelData.id, levelId);
			// Entry 0 of paintData is not a palette group and only supplies areaColor. Entry i
			// maps to state group id i - 1, so entry 3 is skipped when touchedGroupIds contains 2.
			for (int i = 0; i < paintData.size(); i++) {
				List<Integer> noTouchedIds = paintData.get(i);
				if (i == 0) {
					//读取最外层色块颜色信息
					setAreaColorFrom(noTouchedIds, areaItems);
					continue;
				}
				if (touchedGroupIds.contains(i - 1)) {
					continue;
				}
				ColorPlateItem groupInfo = new ColorPlateItem();
				int unTouchSize = noTouchedIds.size();
				int totalSize = unTouchSize;
				Integer originColor = null;
				for (int j = 0; j < noTouchedIds.size(); j++) {
					// The colour comes from the first id in the group that matches an area;
					// originColor index 3 is alpha and 0..2 are red, green and blue. It stays null
					// if no area matches.
					if (originColor == null) {
						//读取没有绘色的色块的原始颜色
						for (AreaItem areaItem : areaItems) {
							if (areaItem.identify == noTouchedIds.get(j)) {
								originColor = Color.argb(areaItem.originColor[3], areaItem.originColor[0], areaItem.originColor[1], areaItem.originColor[2]);
								break;
							}
						}
					}
					//统计已经绘色过的色块
					if (touchedIds.contains(noTouchedIds.get(j))) {
						unTouchSize--;
					}
				}
				groupInfo.setOriginColor(originColor);
				groupInfo.setGroup(i);
				groupInfo.setTotalSize(totalSize);
				groupInfo.setUnPaintSize(unTouchSize);
				// The entry one past nextTouchGroupId is marked selected; for example,
				// nextTouchGroupId 2 selects entry 3.
				if (i == nextTouchGroupId + 1) {
					groupInfo.setSelected(true);
				} else {
					if (nextTouchGroupId == 0 && i == 1) {
						groupInfo.setSelected(true);
					}
				}
				colorGroups.add(groupInfo);
			}
		}
		return colorGroups;
	}

	/**
	 * 是否已领取第十关奖励
	 */
	public boolean hasGotLevel10Gift() {
		// After the first read or a markGot10Gift call, the cached value is used and prefs are not
		// read again.
		if (got10Gift == null) {
			got10Gift = PrefsStore.getInstance().getBoolean("SP_KEY_HAD_GET_LEVEL10_GIFT", false);
		}
		return got10Gift;
	}

	/**
	 * 是否已领取第三关奖励
	 */
	public boolean hasGotLevel3Gift() {
		if (got3Gift == null) {
			got3Gift = PrefsStore.getInstance().getBoolean("SP_KEY_HAD_GET_LEVEL3_GIFT", false);
		}
		return got3Gift;
	}

	/**
	 * 是否已展示第一关的新手引导
	 */
	public boolean hasShownGuide() {
		if (guideShown == null) {
			guideShown = PrefsStore.getInstance().getBoolean("SP_KEY_HAD_SHOW_LEVEL1_GUILD", false);
		}
		return guideShown;
	}

	/**
	 * 进入关卡时记录开始时间
	 */
	public void markStartTime() {
		startTimeMillis = System.currentTimeMillis();
	}

	/**
	 * 从线稿URL下载模版资源
	 */
	public void downloadHdLine(final ResultCallback<Boolean> callback) {
		// Resources already on disk report success without any network call.
		if (isDownloaded()) {
			if (callback != null) {
				callback.onResult(true);
			}
			return;
		}
		// A level with no line-art URL reports failure at once.
		if (TextUtils.isEmpty(levelData.hdlineUrl)) {
			if (callback != null) {
				callback.onResult(false);
			}
			return;
		}
		//获得线稿下载并保存 Path 10信息
		String sourcePath = Paths.getNumberSourcePath(levelData.id);
		File file = new File(Paths.appendPath10(sourcePath));
		String path = file.getPath();
		OfflineMapManager.getInstance().downloadHdMap(levelData.hdlineUrl, path, new ResultCallback<String>() {
			@Override
			public void onResult(final String path) {
				if (!TextUtils.isEmpty(path)) {
					ThreadPool.getInstance().execute(new Runnable() {
						@Override
						public void run() {
							// The download lands at the appendPath10 path and is then copied with
							// encryptFileCopy to the appendPath9 path that isDownloaded checks.
							// The copy runs on a ThreadPool thread, and any exception reports
							// false.
							String getInnerPath = Paths.appendPath9(sourcePath);
							try {
								AssetLoader.getInstance().encryptFileCopy(path, getInnerPath);
								if (callback != null) {
									callback.onResult(true);
								}
							} catch (Exception e) {
								e.printStackTrace();
								if (callback != null) {
									callback.onResult(false);
								}
							}
						}
					});
				} else {
					if (callback != null) {
						callback.onResult(false);
					}
				}
			}
		});
	}

	/**
	 * 是否可以自动填充
	 */
	public boolean canAutoFill() {
		// An adDisabled flag returns false straight away. Otherwise availability depends on
		// WorkInfo.autoCount when Analytics is enabled, or on levelOpenCount reaching 10 when it
		// is not. Either unlocking case records setHadUnlockAuto(true) and returns false.
		if (this.adDisabled) {
			return false;
		}
		if (Analytics.isEnabled()) {
			WorkInfo mergeDisposition = NumberDataManager.getInstance().getCreateInfo();
			if (mergeDisposition != null && mergeDisposition.autoCount > 0) {
				MaterialManager.getInstance().setHadUnlockAuto(true);
				return false;
			} else {
				return true;
			}
		} else {
			if (levelOpenCount >= 10) {
				MaterialManager.getInstance().setHadUnlockAuto(true);
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * 是否可以显示提示
	 */
	public boolean canShowTip() {
		// Same pattern as canAutoFill, using tipAvailable, WorkInfo.tipCount and a threshold of 3
		// levels, and recording setHadUnlockTip(true).
		if (tipAvailable) {
			return false;
		}
		if (Analytics.isEnabled()) {
			WorkInfo mergeDisposition = NumberDataManager.getInstance().getCreateInfo();
			if (mergeDisposition != null && mergeDisposition.tipCount > 0) {
				MaterialManager.getInstance().setHadUnlockTip(true);
				return false;
			} else {
				return true;
			}
		} else {
			if (levelOpenCount >= 3) {
				MaterialManager.getInstance().setHadUnlockTip(true);
				return false;
			} else {
				return true;
			}
		}
	}

	public void markCompleted() {
		// The level is added to or moved in the in-progress list only once per session, but
		// sessionEnded is set on every call.
		if (!markedCompleted) {
			markedCompleted = true;
			NumberDataManager.getInstance().addOrMoveIng(levelData);
		}
		sessionEnded = true;
	}

	/**
	 * 返回值：
	 * -1：完成。
	 * 0：和推荐分组一致。
	 * 1：和推荐分组不一致。
	 */
	public int checkGroupTouch(int dotId) {
		//推荐的下一个分组ID
		int nextGroupID = levelState.nextTouchGroupId;
		//所有色块信息
		List<AreaItem> areaItems = OfflineMapManager.getInstance().getAreas(levelData.id, levelId);
		// levelState is read just above, so it must be non-null here. advanceTouch returns the
		// group the dot advanced into, or -1 when the level is complete.
		int index = NumberDataManager.getInstance().advanceTouch(areaItems, levelData.id, dotId);
		if (index == -1) {
			discardProgress();
			return -1;
		} else if (index != nextGroupID) {
			return 1;
		}
		return 0;
	}

	/**
	 * 暂停时记录本次游戏时长和当前进度
	 */
	public void pauseSession() {
		// Time is only recorded if markStartTime ran; zeroing startTimeMillis afterwards keeps a
		// second pause from counting the same span twice.
		if (startTimeMillis > 0) {
			int periodMs = (int) (System.currentTimeMillis() - startTimeMillis);
			if (periodMs > 0) {
				GameAnalytics.logGaming(this.levelData, periodMs / 1000);
				if (levelState != null) {
					levelState.totalPlayTime = levelState.totalPlayTime + periodMs / 1000;
					NumberDataManager.getInstance().savePaintInfos();
				}
			}
		}
		startTimeMillis = 0;
		if (levelState != null) {
			// Progress is logged scaled by 1000, so 0.42 is logged as 420.
			GameAnalytics.logProgress(levelData, (int) (levelState.progress * 1000));
		}
	}

	/**
	 * 设置下一个色块分组，并返回该分组的色块ID
	 */
	public ArrayList<Integer> loadNextTouchIds(int preVal) {
		// 调用 NumberDataManager 中的方法获取色块分组信息
		levelState = NumberDataManager.getInstance().setNextTouchGroup(levelData.id, preVal - 1);
		return levelState.nextTouchItemIds;
	}

	public void setAreaColorFrom(List<Integer> noTouchedIds, List<AreaItem> areaItems) {
		// Leaves areaColor unchanged when either list is null or empty; otherwise it takes the
		// colour of the first area whose id is in the group.
		if (noTouchedIds == null || noTouchedIds.isEmpty() || areaItems == null || areaItems.isEmpty()) {
			return;
		}
		for (AreaItem item : areaItems) {
			if (noTouchedIds.contains(item.identify)) {
				areaColor = item.areaColor;
				break;
			}
		}
	}

	/**
	 * 标记已领取第十关奖励
	 */
	public void markGot10Gift() {
		got10Gift = true;
		PrefsStore.getInstance().putBoolean("SP_KEY_HAD_GET_LEVEL10_GIFT", true);
	}

	/**
	 * 标记已领取第三关奖励
	 */
	public void markGot3Gift() {
		got3Gift = true;
		PrefsStore.getInstance().putBoolean("SP_KEY_HAD_GET_LEVEL3_GIFT", true);
	}

	/**
	 * 标记已展示第一关的新手引导
	 */
	public void markGuideShown() {
		guideShown = true;
		PrefsStore.getInstance().putBoolean("SP_KEY_HAD_SHOW_LEVEL1_GUILD", true);
	}

	/**
	 * 将第 i + 1 组的未绘制数量减一
	 */
	public void reduceUnpaint(ArrayList<ColorPlateItem> groups, int i) {
		// Decrements every item whose group equals i, clamping at 0 so the count never goes
		// negative.
		for (ColorPlateItem entrieas : groups) {
			if (entrieas.getGroup() == i) {
				entrieas.setUnPaintSize(Math.max(entrieas.getUnPaintSize() - 1, 0));
			}
		}
	}
}
