/*
 * Runs two worker threads around one player core. The decode thread, started by Decode_Start,
 * drains the core's mPacket queue. The audio thread, started by StartRecordAudio, fills its
 * mPacketPPTaudio queue. The core's IsSnapPicture and IsSnapVideo flags are read on every frame
 * and cleared here, so a flag set elsewhere is answered on the next frame that decodes. SetParam
 * must come before Decode_Start, because the thread uses PlayerCore and ImageViewObj unchecked.
 * Decode_stop clears both volatile loop flags; each thread then finishes its current step and
 * releases the decoder, the video file or the microphone.
 */
package com.video.h264;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.Player.Core.MEPlayerCore;
import com.Player.Source.TSourceFrame;
import com.video.VideoFrameInfor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Decodes the frames of a player core's queue, in order, and shows each picture in the core's view.
 * Saves the picture as a JPEG when the core asks for a snapshot, appends the frames to a video file
 * while the core records, and captures talk audio for the core's source.
 */
public class DecodeDisplay {
	/**
	 * Room for the largest picture: 1920 x 1088 pixels at 2 bytes each in RGB565 makes 4,177,920
	 * bytes.
	 */
	private static final int MAX_PICTURE_BYTES = 1920 * 1088 * 2;
	private static final int AUDIO_RATE = 8000;
	/**
	 * 640 bytes of 16-bit mono PCM are 320 samples, which is 40 ms at 8 kHz.
	 */
	private static final int AUDIO_FRAME_BYTES = 640;

	private MEPlayerCore PlayerCore;
	private ImageView ImageViewObj;
	/**
	 * Pictures are posted to the main thread, since only that thread may change the ImageView.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean ThreadisTrue = false;
	private volatile boolean IsRecordAudio = false;
	private String AlbumPath = null;
	private String VideoPath = null;
	private int CurrentPlayTime = 0;

	public void SetParam(MEPlayerCore core, ImageView imageView) {
		PlayerCore = core;
		ImageViewObj = imageView;
	}

	public void Decode_Start() {
		ThreadisTrue = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				DecodeThreadProcessing();
			}
		}, "DecodeThread").start();
	}

	public void Decode_stop() {
		ThreadisTrue = false;
		StopRecordAudio();
	}

	private void DecodeThreadProcessing() {
		H264DecodeInterface decoder = new AvcH264Decode();
		decoder.init();
		ByteBuffer picture = ByteBuffer.allocate(MAX_PICTURE_BYTES);
		FileOutputStream video = null;
		try {
			while (ThreadisTrue) {
				// deQueue answers null when the queue is empty, and the 10 ms sleep keeps the loop
				// from spinning.
				TSourceFrame frame = PlayerCore.mPacket.deQueue();
				if (frame == null) {
					Thread.sleep(10);
					continue;
				}
				// Recording runs before decoding, so frames the decoder rejects still reach the
				// file. A failed write turns recording off, and the next call then closes the
				// stream.
				try {
					video = RecordVideo(video, frame);
				} catch (IOException e) {
					e.printStackTrace();
					PlayerCore.IsSnapVideo = false;
				}
				// The same picture buffer is reused for every frame, so each bitmap must copy its
				// pixels out before the next decode.
				VideoFrameInfor info = decoder.DecodeOneFrame(ByteBuffer.wrap(frame.iData), frame.iLen, picture);
				// A length of 0 or less means the frame gave no picture. Only that frame is
				// skipped; the loop goes on.
				if (info.DecodeLength <= 0) {
					Log.d("DecodeDisplay", "no picture from a frame of " + frame.iLen + " bytes");
					continue;
				}
				final Bitmap bitmap = Bitmap.createBitmap(info.VideoWidth, info.VideoHeight, Bitmap.Config.RGB_565);
				// Only the first DecodeLength bytes belong to this picture; for example, 64 x 48
				// in RGB565 is 6,144 bytes.
				bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(picture.array(), 0, info.DecodeLength));
				if (PlayerCore.IsSnapPicture) {
					try {
						SavePicture(bitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The flag is cleared even when saving failed, so each request gets exactly
					// one attempt.
					PlayerCore.IsSnapPicture = false;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						ImageViewObj.setImageBitmap(bitmap);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			decoder.destroy();
			try {
				if (video != null)
					video.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private File NewFile(String path, String defaultFolder, String suffix) {
		// The result of mkdirs is ignored, so a folder that cannot be made shows up as an
		// IOException when the stream opens.
		File folder = path != null ? new File(path) : Environment.getExternalStoragePublicDirectory(defaultFolder);
		folder.mkdirs();
		// Names differ by the millisecond, unless two files are made within the same one.
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		return new File(folder, PlayerCore.FilenamePrefix + time + suffix);
	}

	private void SavePicture(Bitmap bitmap) throws IOException {
		FileOutputStream out = new FileOutputStream(NewFile(AlbumPath, Environment.DIRECTORY_PICTURES, ".jpg"));
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/** Appends the frame to the video file while the core records; closes the file when it stops. */
	private FileOutputStream RecordVideo(FileOutputStream video, TSourceFrame frame) throws IOException {
		if (!PlayerCore.IsSnapVideo) {
			if (video != null)
				video.close();
			// Returning null makes the caller drop the closed stream, so the next recording opens
			// a new file.
			return null;
		}
		if (video == null)
			video = new FileOutputStream(NewFile(VideoPath, Environment.DIRECTORY_MOVIES, ".h264"));
		video.write(frame.iData, 0, frame.iLen);
		return video;
	}

	public void SetAlbumPath(String TempALBUM_PATH) {
		AlbumPath = TempALBUM_PATH;
	}

	public void SetVideoPath(String TempVIDEO_PATH) {
		VideoPath = TempVIDEO_PATH;
	}

	public void SetCurrentPlayTime(int TempCurrentPlayTime) {
		CurrentPlayTime = TempCurrentPlayTime;
	}

	public int GetCurrentPlayTime() {
		return CurrentPlayTime;
	}

	/** Captures microphone PCM (8 kHz, mono, 16-bit) into the core's talk queue until stopped. */
	public void StartRecordAudio() {
		// A call made while capture is already running is ignored.
		if (IsRecordAudio)
			return;
		IsRecordAudio = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The buffer holds at least one frame. getMinBufferSize answers a negative code
				// for an unsupported format, and max turns that into 640.
				int size = Math.max(AUDIO_FRAME_BYTES, AudioRecord.getMinBufferSize(AUDIO_RATE,
						AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
				AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_RATE,
						AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
				record.startRecording();
				while (IsRecordAudio) {
					// A new array is made each round, because the queue keeps the frame until the
					// consumer reads it.
					TSourceFrame frame = new TSourceFrame();
					frame.iData = new byte[AUDIO_FRAME_BYTES];
					frame.iLen = record.read(frame.iData, 0, AUDIO_FRAME_BYTES);
					// read answers 0 or a negative error code when nothing was captured, and such
					// frames are dropped.
					if (frame.iLen > 0)
						PlayerCore.mPacketPPTaudio.enQueue(frame);
				}
				record.stop();
				record.release();
			}
		}, "RecordAudioThread").start();
	}

	public void StopRecordAudio() {
		IsRecordAudio = false;
	}
}
