// Stands in for com.pili.pldroid.streaming.StreamingProfile of PLDroidCameraStreaming: what to stream and where
// to. Only the stream matters to the stand-in CameraStreamingManager (no stream, no streaming); the encoder
// settings have no effect, as nothing is encoded here.
package com.pili.pldroid.streaming;

import org.json.JSONObject;

public class StreamingProfile {
    public enum EncoderRCModes {
        QUALITY_PRIORITY
    }

    public enum ENCODING_ORIENTATION {
        PORT, LAND
    }

    /** The stream to publish, as the streaming server describes it. */
    public static class Stream {
        final JSONObject json;

        public Stream(JSONObject json) {
            this.json = json;
        }
    }

    public static class SendingBufferProfile {
        public SendingBufferProfile(float lowThreshold, float highThreshold, float durationLimit, long lowThresholdTimeout) {
        }
    }

    Stream stream;

    public StreamingProfile setVideoQuality(int quality) {
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        return this;
    }

    public StreamingProfile setPreferredVideoEncodingSize(int width, int height) {
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        return this;
    }

    public StreamingProfile setStream(Stream stream) {
        this.stream = stream;
        return this;
    }

    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) {
        return this;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        return this;
    }
}
