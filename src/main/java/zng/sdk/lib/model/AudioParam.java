/*
 * Plain holder for a sample rate, a v_range value and a tolerance time, all set by the
 * constructor.
 */
package zng.sdk.lib.model;

public class AudioParam
{

	public int sample_rate;
	public short v_range;
	public int tolerance_time;

	public AudioParam(int sampleRateInHz, short vRangeV, int toleranceTime){
		sample_rate = sampleRateInHz;
		v_range = vRangeV;
		tolerance_time = toleranceTime;
	}
}
