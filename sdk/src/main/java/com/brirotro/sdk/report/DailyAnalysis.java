package com.brirotro.sdk.report;

import com.brirotro.sdk.model.Event;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;

import java.util.List;

/**
 * <p>  Do analysis the event and blocks data, to generate the report which can show today's info.
 * <p>  分析原始记录和其中包含的事件，生成一份分析报告。
 */
public class DailyAnalysis {

    /**
     * Do the data analysis. Attention: need the event list.
     * 进行数据分析，需要传入原始记录和事件信息。分析会对数据进行生成，返回一个ReportModel实例
     *
     * @param sampleDatas blocks. 原始记录
     * @param events      events. 事件
     * @return one ReportModel instance, or null if blocks or events are missing. 一个ReportModel实例
     */
    public ReportModel doAnalysis(List<SampleData> sampleDatas, List<Event> events) {
        // Empty samples also return null. This guard keeps get(0) below and the divisions by
        // sampleDatas.size() from failing.
        if (sampleDatas == null || sampleDatas.isEmpty()) {
            return null;
        }
        // Non-empty events keep the divisions by events.size() from being by zero.
        if (events == null || events.isEmpty()) {
            // 目前，直接判断事件信息是否为空。
            return null;
        }
        ReportModel model = new ReportModel();
        double totalHR = 0;
        int totalEvent = 0;
        //analysis event.
        for (Event event : events) {
            // AF
            if (event.eventType == Event.EventType.AFib) {
                model.totalAF++;
                double avgHR = event.getAvgHeartRate();
                int rangeIndex = ReportModel.getHRRangeIndex(avgHR);
                long duration = event.endTime - event.startTime;
                // Strict comparison: on equal durations the first episode keeps its heart rate.
                if (duration > model.longestAFDuration) {
                    model.longestAFDuration = duration;
                    model.HRDuringLongestAFEpisode = (long) avgHR;
                }
                totalHR += avgHR;
                totalEvent++;
                //AF + 1
                model.HRRangeModels[rangeIndex].AFEpisode++;
                //AF duration.
                model.HRRangeModels[rangeIndex].AFDuration += duration;
            }
            if (event.eventType == Event.EventType.Pause) {
                model.totalPause++;
                long duration = event.endTime - event.startTime;
                if (duration > model.longestPauseDuration) {
                    model.longestPauseDuration = duration;
                }
            }
        }
        // Share of AF among all events, Pause included; e.g. 3 AF out of 12 events gives 0.25.
        model.AFBurden = totalEvent / (float) events.size();
        // Sum of the AF average rates over the full event count, truncated to int.
        model.averageHR = (int) (totalHR / events.size());
        //analysis sample data.
        for (SampleData data : sampleDatas) {
            int hr = (int) data.getData(DataType.DataKey.hr);
            int index = ReportModel.getHRRangeIndex(hr);
            model.HRRangeModels[index].HRDuration += 1000;
        }
        // each sample stands for one second of recording
        for (HRRangeModel HRRangeModel : model.HRRangeModels) {
            // e.g. 30 samples in a range out of 120: 30000/1000*100 = 3000, then /120 = 25.0
            // percent.
            HRRangeModel.HRPercentage = (float) (HRRangeModel.HRDuration / 1000 * 100) / sampleDatas.size();
        }
        // 1000L keeps the product in long; the duration comes from the sample count, not from the
        // timestamps.
        model.recordingDuration = sampleDatas.size() * 1000L;
        SampleData start = sampleDatas.get(0);
        SampleData end = sampleDatas.get(sampleDatas.size() - 1);
        // Start and end follow list order; nothing here sorts by time.
        model.recordingStartTime = (long) start.getData(DataType.DataKey.time);
        model.recordingEndTime = (long) end.getData(DataType.DataKey.time);
        return model;
    }
}
