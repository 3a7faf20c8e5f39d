/*
 * Draws a user or organization avatar on a Fresco drawee view. Until an image loads it shows a
 * placeholder resource or a colored rounded shape with the name's initial. Once loaded, it draws
 * the image clipped by a cached rounded mask. The load methods reset state, build the URL and
 * start a Fresco request, and an ImageLoadListener tied to that URL sets the loaded flag and
 * reports to OnImgLoadListener. A non-empty status draws a translucent overlay with text on top of
 * whatever branch onDraw took.
 */
package com.belrebex.core.widget.avatar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belrebex.base.R;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.StringUtils;
import com.belrebex.router.RouteContract;
import com.belrebex.router.Router;
import com.belrebex.uban.AppUrls;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AvatarImageView extends SimpleDraweeView {
    /**
     * Shared by every instance. colorFor reseeds it from the first character before each pick, so
     * the starting seed never affects the result.
     */
    static Random random = new Random(47);

    private Paint strokePaint;
    private RectF bounds;

    private Paint bitmapPaint;

    /**
     * Holds color resource ids, not color values. colorFor picks one by index and resolves it.
     */
    private int[] colors;


    /**
     * When this is empty, or once loaded is true, onDraw takes the image branch. Otherwise it
     * draws the placeholder resource or this text.
     */
    private String initial;

    private int placeholderColor;

    private int placeholderRes;

    private Paint fillPaint;
    private Paint textPaint;
    private Paint maskPaint;
    /**
     * Set by the setImage overrides and by a successful final image for the current URL. Cleared
     * by each reset and by a failed load.
     */
    private boolean loaded;
    /**
     * Names the latest request, and callbacks for any other URL are ignored. Setting it empty
     * makes every pending callback ignored.
     */
    private String currentUrl;

    /**
     * Corner radius in pixels. If setRadius was never called and this is still 0, the first mask
     * or background draw sets it to a fifth of the width (100 px gives 20) and keeps it. An
     * explicit 0 draws a circle.
     */
    private int radius;

    private boolean hasRadius;

    private OnImgLoadListener listener;

    /**
     * Comes from the stroke attribute. It is 0 when the attribute is absent, which means no
     * border.
     */
    private float strokeWidth;

    private String status;

    public void setOnImgLoadListener(OnImgLoadListener listener) {
        this.listener = listener;
    }

    public void setUserStatus(String status) {
        this.status = status;
        invalidate();
    }

    public interface OnImgLoadListener {
        void onImageLoaded(boolean success);
    }

    /**
     * DST_IN keeps destination pixels only where the mask is opaque, so drawing the mask last
     * clips everything under it to the mask shape.
     */
    private static final Xfermode xferMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    /**
     * The cache is shared by all instances and keyed by width, height and radius joined with "x",
     * e.g. 120, 120 and 24 give "120x120x24". Nothing in this class removes entries.
     */
    public static Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();


    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageView, defStyle, 0);
        strokeWidth = ta.getDimension(R.styleable.AvatarImageView_stroke, 0f);
        ta.recycle();

        colors = new int[] { R.color.c_o_green, R.color.c_o_blue, R.color.c_o_red,
                R.color.c_o_yellow};

        initPaints();
    }

    private void initPaints() {

        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(false);
        bitmapPaint.setXfermode(xferMode);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.BLACK);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        strokePaint.setColor(getResources().getColor(R.color.c_ff));
        strokePaint.setStrokeWidth(strokeWidth);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Initial and status text are sized to a third of the width, so a 90 px view gives about
        // 29.7 px.
        textPaint.setTextSize(getMeasuredWidth() * 0.33f);
    }

    /**
     * Sets the initial from displayName. A non-empty uid is passed to loadUrl as the URL itself,
     * as a thumbnail; an empty uid leaves only the initial.
     */
    public void loadAvatar(String displayName, String uid) {
        setInitialName(displayName);
        if (!TextUtils.isEmpty(uid)) {
            loadUrl(uid, true);
        }
        this.invalidate();
    }

    /**
     * resetState keeps the current initial and recolors from it, so the initial shows until the
     * new image arrives.
     */
    public void setAvatarUrl(String url) {
        resetState();
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url, false);
        }
        this.invalidate();
    }

    /**
     * currentUrl is set before the request, so the listener, which captures the same string, can
     * tell this request from later ones. The SMALL cache choice matches the small file cache that
     * evictCaches also clears.
     */
    private void loadUrl(String url, boolean isThumb) {
        if (isThumb) {
            currentUrl = DensityUtil.addUrlParam(url, "isThumb", "1");
        } else {
            currentUrl = url;
        }

        try {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(currentUrl))
                    .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(new ImageLoadListener(currentUrl))
                    .setImageRequest(imageRequest)
                    .build();
            this.setController(controller);
        } catch (Exception e) {
        }
    }

    /**
     * Sets the initial to a, then passes name in the uid position of loadOrgUserAvatar with the
     * current organization's id.
     */
    public void setPlaceholderForUser(int placeholderColor, int placeholderRes, String name) {
        loaded = false;
        this.placeholderColor = placeholderColor;
        this.placeholderRes = placeholderRes;
        initial = "a";
        loadOrgUserAvatar(Router.getService(RouteContract.OrgRouterService.class).getCurrentOrgId(), name);
    }

    public void loadCurrentOrgAvatar(String orgName, String url) {
        long orgId = Router.getService(RouteContract.OrgRouterService.class).getCurrentOrgId();
        setOrgAvatar(orgId, orgName, url);
    }

    public void setOrgAvatar(long orgId, String orgName, String logoUrl) {
        this.setInitialName(orgName);
        loadOrgUserAvatar(orgId, logoUrl);
    }

    /**
     * A positive orgId looks up the organization avatar URL first, and an empty or 0 uid starts no
     * request. If that URL is empty or lacks an http start, the uid endpoint is loaded: uid 42
     * gives baseUrl plus sfs/avatar?uid=42. Otherwise the looked-up URL is loaded, and both are
     * thumbnails.
     */
    private void loadOrgUserAvatar(long orgId, String uid) {
        String url = "";
        if (orgId > 0) {
            url = Router.getService(RouteContract.OrgRouterService.class).getOrgAvatar(orgId);
        }
        if (!TextUtils.isEmpty(uid) && !uid.equals("0")) {
            if (StringUtils.isEmpty(url) || !url.startsWith("http")) {
                loadUrl(AppUrls.baseUrl + "sfs/avatar?uid=" + uid, true);
            } else {
                loadUrl(url, true);
            }
        }
        this.invalidate();
    }

    /**
     * An empty uid sets only the initial. Otherwise the uid endpoint is requested as a thumbnail.
     */
    public void setAvatar(String displayName, String uid) {
        if (TextUtils.isEmpty(uid)) {
            loadAvatar(displayName, null);
        } else {
            loadUserAvatar(displayName, uid);
        }
    }

    public void loadUserAvatar(String displayName, String uid) {
        setInitialName(displayName);
        loadUrl(AppUrls.baseUrl + "sfs/avatar?uid=" + uid, true);
        this.invalidate();
    }

    private void setInitialName(String displayName) {
        initial = StringUtils.getNameInitial(displayName);
        resetState();
    }

    private void resetState() {
        loaded = false;
        placeholderRes = 0;
        placeholderColor = colorFor(initial);
        currentUrl = "";
    }


    /**
     * Evicts only when the current organization has no avatar URL and the network is connected. It
     * evicts both the plain and the isThumb=1 form of the uid endpoint, so the next load fetches
     * them again.
     */
    public static void clearCachedAvatar(Context context, String uid) {
        if (!TextUtils.isEmpty(uid)) {
            long orgId = Router.getService(RouteContract.OrgRouterService.class).getCurrentOrgId();
            String url = Router.getService(RouteContract.OrgRouterService.class).getOrgAvatar(orgId);
            if (StringUtils.isEmpty(url) && NetworkUtils.isConnected(context)) {
                url = AppUrls.baseUrl + "sfs/avatar?uid=" + uid;
                evictCaches(url);
                evictCaches(url + "&isThumb=1");
            }
        }
    }
    /**
     * Removes the URI from the memory cache of both pipelines obtained here. It also removes it
     * from the small and main disk caches by a key built from the URI string.
     */
    private static void evictCaches(String url) {
        Uri uri = Uri.parse(url);
        SimpleCacheKey key = new SimpleCacheKey(uri.toString());
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(uri);

        // from Bitmap or Drawable caches
        imagePipeline = Fresco.getImagePipelineFactory().getImagePipeline();
        imagePipeline.evictFromMemoryCache(uri);

        // from disk cache
        Fresco.getImagePipelineFactory().getSmallImageFileCache().remove(key);
        Fresco.getImagePipelineFactory().getMainFileCache().remove(key);
    }

    /**
     * Keeps the passed color instead of deriving one. With placeholderRes 0, the unloaded branch
     * of onDraw paints this color with the text aa.
     */
    public void setPlaceholder(int placeholderColor, int placeholderRes) {
        loaded = false;
        this.placeholderColor = placeholderColor;
        this.placeholderRes = placeholderRes;
        this.initial = "aa";
        currentUrl = "";
        this.invalidate();
    }

    public void setInitial(String initial, int placeholderRes) {
        loaded = false;
        this.initial = initial;
        currentUrl = "";
        placeholderColor = colorFor(this.initial);
        this.placeholderRes = placeholderRes;
        this.invalidate();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * These setters mark the view loaded only for a non-null image or a non-zero resource, which
     * switches onDraw to the drawable. Null leaves the flag as it was.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null) {
            loaded = true;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null) {
            loaded = true;
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        String url = "";
        boolean isThumb = true;
        if (uri == null) {
            isThumb = false;
        } else {
            if (!uri.toString().startsWith("http")) {
                loaded = true;
                super.setImageURI(uri);
                return;
            }
            url = uri.toString();
        }

        loadUrl(url, isThumb);
    }


    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (resId != 0) {
            this.loaded = true;
        }
    }


    /**
     * Any value other than -1 turns off the default fifth-of-width radius in buildMask and
     * drawBackgroundColor.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        hasRadius = radius != -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bounds == null) {
            bounds = new RectF(0, 0, getWidth(), getHeight());
        } else {
            bounds.right = getWidth();
            bounds.bottom = getHeight();
        }
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Centers the text vertically. For height 90, top -28 and bottom 8, the baseline is (90 -
        // 8 - 28) / 2 + 28 = 55.
        int baseline = (getHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
        if (TextUtils.isEmpty(initial) || loaded) {
            try {
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    // The separate layer confines the DST_IN mask to the image and stroke drawn
                    // into it. Restoring the layer then composites the clipped result onto the
                    // canvas.
                    int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
                    drawable.setBounds(0, 0, getWidth(), getHeight());
                    drawable.draw(canvas);
                    Bitmap mask = buildMask(bounds);
                    if (strokeWidth != 0) {
                        // The stroke is drawn before the mask, so it is clipped along with the
                        // image. The corner radius is half the size when radius is 0, and
                        // otherwise the same radius as the mask.
                        canvas.drawRoundRect(bounds, radius == 0 ? getWidth() / 2 : radius, radius == 0 ? getHeight() / 2 : radius, strokePaint);
                    }
                    canvas.drawBitmap(mask, 0, 0, bitmapPaint);
                    canvas.restoreToCount(saveCount);
                } else {
                    drawBackground(canvas, bounds);
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    if (!TextUtils.isEmpty(initial)) {
                        canvas.drawText(initial, getWidth() / 2, baseline, textPaint);
                    }
                }
            } catch (java.lang.Throwable e) {
            }
        } else {
            // Not loaded, with an initial. The placeholder is decoded on every draw and centered
            // at its own pixel size: a 60 px bitmap in a 100 px view lands at 20, 20.
            if (placeholderRes != 0) {
                try {
                    Bitmap avatarBmp = BitmapFactory.decodeResource(getResources(), placeholderRes);
                    if (avatarBmp != null) {
                        int width = avatarBmp.getWidth();
                        int height = avatarBmp.getHeight();
                        int viewWidth = getWidth();
                        int viewHeight = getHeight();
                        canvas.drawBitmap(avatarBmp, (viewWidth - width) / 2, (viewHeight - height) / 2, null);
                    }
                } catch (Exception e) {
                }

            } else {
                drawBackground(canvas, bounds);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(Color.WHITE);
                canvas.drawText(initial, getWidth() / 2, baseline, textPaint);
            }

        }
        // Drawn after either branch so the status sits on top. textPaint keeps the c_33 color
        // until the placeholder branch sets white again.
        if(!TextUtils.isEmpty(status)){
            drawBackgroundColor(canvas, bounds, Color.WHITE, 153);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(getResources().getColor(R.color.c_33));
            canvas.drawText(status,getWidth()/2,baseline,textPaint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * Returns black for an empty name. Otherwise only the first character counts: Bob and Ben both
     * seed with B and get the same one of the four colors.
     */
    public int colorFor(String name) {
        if (TextUtils.isEmpty(name)) {
            return Color.BLACK;
        }
        char c = name.charAt(0);
        random.setSeed(c);
        int colorInt = random.nextInt(colors.length);
        return getResources().getColor(colors[colorInt]);
    }

    private Bitmap buildMask(RectF bounds) {
        int drawableWidth = getWidth();
        int drawableHeight = getHeight();
        if (!hasRadius && radius == 0) {
            radius = (int) (drawableWidth * 0.2f);
        }
        String cacheKey = "" + drawableWidth + "x" + drawableHeight + "x" + radius;
        Bitmap output = bitmapCache.get(cacheKey);
        if (output == null) {
            output = Bitmap.createBitmap(drawableWidth,
                    drawableHeight, Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(output);
            // Radius 0 gives corner radii of half the width and height, which is a circle on a
            // square view. Only the mask's alpha matters to DST_IN.
            maskCanvas.drawRoundRect(bounds, radius == 0 ? drawableWidth / 2 : radius, radius == 0 ? drawableHeight / 2 : radius, maskPaint);
            bitmapCache.put(cacheKey, output);
        }
        return output;
    }


    private void drawBackground(Canvas canvas, RectF bounds) {
        drawBackgroundColor(canvas, bounds, placeholderColor, 255);
    }

    private void drawBackgroundColor(Canvas canvas, RectF bounds ,int color, int alpha) {
        fillPaint.setColor(color);
        fillPaint.setAlpha(alpha);
        if (!hasRadius && radius == 0) {
            radius = (int) (getWidth() * 0.2f);
        }
        // Radius 0 draws a circle centered in the view, with the width as its diameter.
        if (radius == 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, fillPaint);
        } else {
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        }
    }

    /**
     * Includes the isThumb parameter for thumbnail loads and is empty after a reset.
     */
    public String getmUrl() {
        return currentUrl;
    }

    /**
     * Bound to one request's URL, so a late callback from a request replaced since then can be
     * recognized and dropped.
     */
    class ImageLoadListener extends BaseControllerListener {
        String url;

        public ImageLoadListener(String url) {
            this.url = url;
        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            handleFinalImage(id, (ImageInfo) imageInfo, animatable);
        }

        @Override
        public void onIntermediateImageSet(String id, Object imageInfo) {
            handleIntermediateImage(id, (ImageInfo) imageInfo);
        }

        public void handleFinalImage(String id, ImageInfo imageInfo, Animatable animatable) {

            // An empty currentUrl means the view was reset after this request started. A different
            // URL means a newer request is pending. Either way loaded is not touched.
            if (imageInfo == null || TextUtils.isEmpty(currentUrl)) {
                return;
            }
            if (!url.equals(currentUrl)) {
                return;
            }
            loaded = true;

            if (listener != null) {
                listener.onImageLoaded(true);
            }

        }

        public void handleIntermediateImage(String id, ImageInfo imageInfo) {

        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            if (TextUtils.isEmpty(currentUrl)) {
                return;
            }

            if (!url.equals(currentUrl)) {
                return;
            }

            // Clearing loaded sends onDraw back to the placeholder or initial before failure is
            // reported.
            loaded = false;
            if (listener != null) {
                listener.onImageLoaded(false);
            }
        }
    }
}
