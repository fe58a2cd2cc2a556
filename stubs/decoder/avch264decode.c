/*
 * Stand-in for the DVR vendor's native H.264 decoder libAvcH264Decode (not to be had): the JNI
 * functions that com.video.h264.AvcH264Decode declares, handing on to FFmpeg (libavcodec decodes,
 * libswscale converts). Mode 4 is RGB565, little-endian 16-bit pixels, width * height * 2 bytes.
 * A handle is an index into a small table of decoders.
 */
#include <jni.h>
#include <pthread.h>
#include <libavcodec/avcodec.h>
#include <libswscale/swscale.h>

#define MAX_DECODERS 16
#define MODE_RGB565 4

typedef struct {
	AVCodecContext *context;
	AVFrame *frame;
	AVFrame *picture;
	AVPacket *packet;
	struct SwsContext *scaler;
	int width;
	int height;
} Decoder;

static Decoder decoders[MAX_DECODERS];
static pthread_mutex_t table_lock = PTHREAD_MUTEX_INITIALIZER;

static Decoder *get(jint handle)
{
	if (handle < 0 || handle >= MAX_DECODERS || decoders[handle].context == NULL)
		return NULL;
	return &decoders[handle];
}

JNIEXPORT jint JNICALL Java_com_video_h264_AvcH264Decode_Avc264Decode_1Init(JNIEnv *env, jclass cls)
{
	const AVCodec *codec = avcodec_find_decoder(AV_CODEC_ID_H264);
	int handle = -1;
	pthread_mutex_lock(&table_lock);
	for (int i = 0; i < MAX_DECODERS && handle < 0; i++) {
		Decoder *d = &decoders[i];
		if (d->context != NULL)
			continue;
		d->context = avcodec_alloc_context3(codec);
		d->context->thread_count = 1;
		d->context->flags |= AV_CODEC_FLAG_LOW_DELAY;
		if (avcodec_open2(d->context, codec, NULL) < 0) {
			avcodec_free_context(&d->context);
			break;
		}
		d->frame = av_frame_alloc();
		d->picture = av_frame_alloc();
		d->packet = av_packet_alloc();
		d->scaler = NULL;
		d->width = 0;
		d->height = 0;
		handle = i;
	}
	pthread_mutex_unlock(&table_lock);
	return handle;
}

/* Decodes one frame; answers 1 when it gave a picture, 0 when not yet, below 0 on an error. */
static int decode(Decoder *d, JNIEnv *env, jbyteArray in, jint length)
{
	int got = 0;
	if (length <= 0 || length > (*env)->GetArrayLength(env, in))
		return -1;
	if (av_new_packet(d->packet, length) < 0)
		return -1;
	(*env)->GetByteArrayRegion(env, in, 0, length, (jbyte *)d->packet->data);
	int ret = avcodec_send_packet(d->context, d->packet);
	av_packet_unref(d->packet);
	if (ret < 0)
		return ret;
	while (avcodec_receive_frame(d->context, d->frame) == 0) {
		av_frame_unref(d->picture);
		av_frame_move_ref(d->picture, d->frame);
		d->width = d->picture->width;
		d->height = d->picture->height;
		got = 1;
	}
	return got;
}

/* Converts the last picture decoded; answers the bytes written, 0 when there is none or it does not fit. */
static int convert(Decoder *d, JNIEnv *env, jbyteArray out, jint mode)
{
	int size = d->width * d->height * 2;
	if (mode != MODE_RGB565 || d->width == 0 || size > (*env)->GetArrayLength(env, out))
		return 0;
	d->scaler = sws_getCachedContext(d->scaler, d->width, d->height, d->picture->format, d->width, d->height,
					 AV_PIX_FMT_RGB565LE, SWS_BILINEAR, NULL, NULL, NULL);
	jbyte *pixels = (*env)->GetByteArrayElements(env, out, NULL);
	uint8_t *planes[4] = { (uint8_t *)pixels, NULL, NULL, NULL };
	int strides[4] = { d->width * 2, 0, 0, 0 };
	sws_scale(d->scaler, (const uint8_t *const *)d->picture->data, d->picture->linesize, 0, d->height, planes, strides);
	(*env)->ReleaseByteArrayElements(env, out, pixels, 0);
	return size;
}

JNIEXPORT jint JNICALL Java_com_video_h264_AvcH264Decode_Avc264Decode_1DecodeFrame(JNIEnv *env, jclass cls, jint handle,
										    jbyteArray in, jint length, jbyteArray out, jint mode)
{
	Decoder *d = get(handle);
	if (d == NULL)
		return -1;
	int ret = decode(d, env, in, length);
	return ret > 0 ? convert(d, env, out, mode) : ret;
}

JNIEXPORT jint JNICALL Java_com_video_h264_AvcH264Decode_Avc264Decode_1DecodeFrameEx(JNIEnv *env, jclass cls, jint handle,
										      jbyteArray in, jint length)
{
	Decoder *d = get(handle);
	return d == NULL ? -1 : decode(d, env, in, length);
}

JNIEXPORT jint JNICALL Java_com_video_h264_AvcH264Decode_Avc264Decode_1Yuv2Rgb(JNIEnv *env, jclass cls, jint handle,
										jbyteArray out, jint mode)
{
	Decoder *d = get(handle);
	return d == NULL ? -1 : convert(d, env, out, mode);
}

JNIEXPORT jint JNICALL Java_com_video_h264_AvcH264Decode_Avc264Decode_1End(JNIEnv *env, jclass cls, jint handle)
{
	Decoder *d = get(handle);
	if (d == NULL)
		return -1;
	pthread_mutex_lock(&table_lock);
	sws_freeContext(d->scaler);
	av_packet_free(&d->packet);
	av_frame_free(&d->frame);
	av_frame_free(&d->picture);
	avcodec_free_context(&d->context);
	pthread_mutex_unlock(&table_lock);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_video_h264_AvcH264Decode_AvcGetPictureWidth(JNIEnv *env, jclass cls, jint handle)
{
	Decoder *d = get(handle);
	return d == NULL ? -1 : d->width;
}

JNIEXPORT jint JNICALL Java_com_video_h264_AvcH264Decode_AvcGetPictureHeight(JNIEnv *env, jclass cls, jint handle)
{
	Decoder *d = get(handle);
	return d == NULL ? -1 : d->height;
}
