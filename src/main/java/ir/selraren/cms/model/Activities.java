/*
 * Carries the engagement figures for one item: visit, bookmark, comment and activity counts,
 * rating data, a download count kept as text, a bookmark flag and a saved scroll offset. The
 * formatted getters build display strings with Locale.ENGLISH, so digits stay ASCII whatever the
 * device locale. Every field takes part in equals and hashCode, so two instances match only when
 * all counters, the rating, the flag and the scroll offset agree.
 */
package ir.selraren.cms.model;

import android.text.TextUtils;

import java.util.Locale;

public class Activities {

    private int visitCount;
    private int bookmarkCount;
    private int commentCount;

    private float rate;
    private int userRate;
    private int rateCount;

    private int activityCount;
    private long lastActivity;
    private String downloadCount;

    /**
     * Bookmark state is stored as an int; the code here only compares it for equality.
     */
    private int isBookmarked;
    private int lastScrollY;

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getBookmarkCount() {
        return bookmarkCount;
    }

    public void setBookmarkCount(int bookmarkCount) {
        this.bookmarkCount = bookmarkCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public int getUserRate() {
        return userRate;
    }

    public void setUserRate(int userRate) {
        this.userRate = userRate;
    }

    /**
     * One decimal place with half-up rounding, e.g. 3.46 becomes "3.5".
     */
    public String getFormattedRate() {
        return String.format(Locale.ENGLISH, "%.1f", rate);
    }

    public String getFormattedCommentCount() {
        return String.format(Locale.ENGLISH, "%s", commentCount);
    }

    public int getRateCount() {
        return rateCount;
    }

    public void setRateCount(int rateCount) {
        this.rateCount = rateCount;
    }

    /**
     * Wraps the count in parentheses, e.g. 12 gives "(12)".
     */
    public String getFormattedRateCount() {
        return String.format(Locale.ENGLISH, "(%s)", rateCount);
    }

    public int getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }

    public long getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(long lastActivity) {
        this.lastActivity = lastActivity;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }

    public int getIsBookmarked() {
        return isBookmarked;
    }

    public void setIsBookmarked(int isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    /**
     * Sums only the four activity counters; rateCount, userRate and downloadCount are not part of
     * the total.
     */
    public int getTotalCount() {
        return visitCount + commentCount + bookmarkCount + activityCount;
    }

    public int getLastScrollY() {
        return lastScrollY;
    }

    public void setLastScrollY(int lastScrollY) {
        this.lastScrollY = lastScrollY;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Activities that = (Activities) o;

        if (visitCount != that.visitCount) return false;
        if (commentCount != that.commentCount) return false;
        if (bookmarkCount != that.bookmarkCount) return false;
        // Float.compare treats two NaN values as equal and 0.0 and -0.0 as different, which
        // matches the floatToIntBits step in hashCode.
        if (Float.compare(that.rate, rate) != 0) return false;
        if (rateCount != that.rateCount) return false;
        if (userRate != that.userRate) return false;
        if (activityCount != that.activityCount) return false;
        if (lastActivity != that.lastActivity) return false;
        if (isBookmarked != that.isBookmarked) return false;
        if (lastScrollY != that.lastScrollY) return false;
        // TextUtils.equals lets two null download counts compare equal.
        return TextUtils.equals(downloadCount, that.downloadCount);
    }

    @Override
    public int hashCode() {
        int result = visitCount;
        result = 31 * result + commentCount;
        result = 31 * result + bookmarkCount;
        result = 31 * result + Float.floatToIntBits(rate);
        result = 31 * result + rateCount;
        result = 31 * result + userRate;
        result = 31 * result + activityCount;
        // Folds the 64-bit timestamp into 32 bits by XOR-ing its high and low halves, as
        // Long.hashCode does.
        result = 31 * result + (int) (lastActivity ^ (lastActivity >>> 32));
        result = 31 * result + isBookmarked;
        result = 31 * result + lastScrollY;
        result = 31 * result + (downloadCount != null ? downloadCount.hashCode() : 0);
        return result;
    }
}
