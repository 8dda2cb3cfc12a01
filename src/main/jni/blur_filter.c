/*
 * Native library blur_filter for com.dallarel.util.jni.JNIHelper: a box blur of the given radius.
 * Pixels are read and written through Bitmap.getPixels / Bitmap.setPixels, so it runs wherever a
 * Java Bitmap does (a device, or Robolectric on the JVM).
 */
#include <jni.h>
#include <stdlib.h>

static int clampi(int v, int lo, int hi)
{
    return v < lo ? lo : (v > hi ? hi : v);
}

/* One box pass over n pixels spaced by step: dst[i] = mean of src over [i - r, i + r], edges repeated. */
static void box_line(const jint *src, jint *dst, int n, int step, int r)
{
    long long sum[4] = {0, 0, 0, 0};
    long long div = 2LL * r + 1;
    int i, c;
    for (i = -r; i <= r; i++) {
        unsigned int p = (unsigned int) src[clampi(i, 0, n - 1) * step];
        for (c = 0; c < 4; c++)
            sum[c] += (p >> (c * 8)) & 0xFF;
    }
    for (i = 0; i < n; i++) {
        unsigned int out = 0, in, gone;
        for (c = 0; c < 4; c++)
            out |= (unsigned int) (sum[c] / div) << (c * 8);
        dst[i * step] = (jint) out;
        in = (unsigned int) src[clampi(i + r + 1, 0, n - 1) * step];
        gone = (unsigned int) src[clampi(i - r, 0, n - 1) * step];
        for (c = 0; c < 4; c++)
            sum[c] += (long long) ((in >> (c * 8)) & 0xFF) - ((gone >> (c * 8)) & 0xFF);
    }
}

JNIEXPORT void JNICALL Java_com_dallarel_util_jni_JNIHelper_blur(JNIEnv *env, jclass clazz,
        jobject inBitmap, jobject outBitmap, jint radius)
{
    jclass bitmapClass = (*env)->GetObjectClass(env, inBitmap);
    jmethodID getWidth = (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I");
    jmethodID getHeight = (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I");
    jmethodID getPixels = (*env)->GetMethodID(env, bitmapClass, "getPixels", "([IIIIIII)V");
    jmethodID setPixels = (*env)->GetMethodID(env, bitmapClass, "setPixels", "([IIIIIII)V");
    int w, h, x, y;
    jintArray array;
    jint *pixels, *tmp;

    if (getWidth == NULL || getHeight == NULL || getPixels == NULL || setPixels == NULL)
        return;
    w = (*env)->CallIntMethod(env, inBitmap, getWidth);
    h = (*env)->CallIntMethod(env, inBitmap, getHeight);
    if (w <= 0 || h <= 0)
        return;
    array = (*env)->NewIntArray(env, w * h);
    if (array == NULL)
        return;
    (*env)->CallVoidMethod(env, inBitmap, getPixels, array, 0, w, 0, 0, w, h);
    if ((*env)->ExceptionCheck(env))
        return;

    if (radius > 0) {
        tmp = (jint *) malloc(sizeof(jint) * (size_t) w * h);
        pixels = (*env)->GetIntArrayElements(env, array, NULL);
        if (tmp == NULL || pixels == NULL) {
            free(tmp);
            if (pixels != NULL)
                (*env)->ReleaseIntArrayElements(env, array, pixels, JNI_ABORT);
            return;
        }
        for (y = 0; y < h; y++)
            box_line(pixels + y * w, tmp + y * w, w, 1, radius);
        for (x = 0; x < w; x++)
            box_line(tmp + x, pixels + x, h, w, radius);
        free(tmp);
        (*env)->ReleaseIntArrayElements(env, array, pixels, 0);
    }

    (*env)->CallVoidMethod(env, outBitmap, setPixels, array, 0, w, 0, 0, w, h);
    (*env)->DeleteLocalRef(env, array);
}
