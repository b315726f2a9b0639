/*
 * A mutable data holder for one level or content entry. Public fields carry URLs, text, paging
 * values, flags and free-form maps. The getters and setters only read or assign those fields, with
 * no validation, and they store or return the same references they are given. Callers can also
 * read or write any field directly, so the accessors are one of two equal ways in.
 */
package app.config;

import java.util.List;
import java.util.Map;

public class LevelInfo {

    public int sortOrder;
    /**
     * Boxed Long, so null stands for "not set", and setTimestamp accepts null.
     */
    public Long timestamp;
    /**
     * Several text fields start non-null here. imageUrl, dictUrl, htmlContent, fileUrl, thumbnail,
     * shareUrl and source have no initializer and stay null until set, so readers of those must
     * handle null.
     */
    public String description = "";
    /**
     * Reads as "1" until setVersion replaces it.
     */
    public String version = "1";
    /**
     * Null until setTags runs. getTags returns the stored list itself, so a caller that changes it
     * changes this object.
     */
    public List<String> tags;
    public String text = "";
    public String imageUrl;
    public String title = "";
    public String dictUrl;
    public String coverUrl = "";
    public String htmlContent;
    public String iconUrl = "";
    public String fileUrl;
    public int level;
    public int index;
    public String previewUrl = "";
    public int rows;
    /**
     * Returns null until setShareUrl is called, because shareUrl has no initializer.
     */
    public String getShareUrl() {
        return shareUrl;
    }
    public String shareUrl;
    public void setVersion(String version) {
        this.version = version;
    }
    public String thumbnail;
    public String zipUrl = "";
    public String getVersion() {
        return version;
    }
    public int rank;

    public String localPath = "";

    public int pageCount;

    /**
     * premium, hidden, visible, favorite and completed are boxed Booleans whose setters accept
     * null. Unboxing them in a condition after such a call throws NullPointerException.
     */
    public Boolean premium = false;

    /**
     * stats, meta, extras and options are null until set. Their getters hand back the stored map,
     * not a copy.
     */
    public Map<String, Object> stats;

    public Boolean hidden = false;

    public Boolean visible = true;

    public Boolean favorite = false;

    public Boolean completed = false;

    /**
     * A list of free-form maps, null until setItems runs.
     */
    public List<Map<String, Object>> items;

    /**
     * startPage and endPage are set independently by their own setters. The class keeps no
     * relation between them.
     */
    public int startPage;
    public int endPage;
    public Map<String, Object> meta;

    public boolean enabled = true;

    public Map<String, Object> extras;

    public boolean animated = false;

    public Map<String, Object> options;
    public int progress = 0;

    public String label = "";

    /**
     * Boxed, but setSelected takes a primitive boolean, so it can become null only through a
     * direct field write.
     */
    public Boolean selected = false;

    public boolean interactive = true;

    public boolean finished = false;

    public String getText() {
        return text;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Reads the source field declared further down. Field initializers all run before any method
     * can be called, so the declaration order does not matter here.
     */
    public String getSource() {
        return source;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public int getRows() {
        return rows;
    }

    public int getRank() {
        return rank;
    }

    public List<Map<String, Object>> getItems() {
        return items;
    }

    public Map<String, Object> getMeta() {
        return meta;
    }

    public Map<String, Object> getStats() {
        return stats;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public String getLabel() {
        return label;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String source = null;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setItems(List<Map<String, Object>> items) {
        this.items = items;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setOptions(Map<String, Object> options) {
        this.options = options;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }

    public void setStats(Map<String, Object> stats) {
        this.stats = stats;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setColorCount(int colorCount) {
        this.colorCount = colorCount;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setPremium(Boolean premium) {
        this.premium = premium;
    }

    public void setEndPage(int endPage) {
        this.endPage = endPage;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    /**
     * The primitive argument is autoboxed into the Boolean field.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDictUrl(String dictUrl) {
        this.dictUrl = dictUrl;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * colorCount, timeout and backgroundColor are declared last but are still initialized during
     * construction. Every accessor therefore sees 0, 5000 and "#FFFFFF" until they are changed.
     * timeout and backgroundColor have no getters and are read through the fields.
     */
    public int colorCount = 0;

    public int timeout = 5000;

    public String backgroundColor = "#FFFFFF";

}
