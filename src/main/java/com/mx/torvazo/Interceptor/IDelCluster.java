/*
 * Event that carries the single cluster being deleted; getCluster returns it unchanged.
 */
package com.mx.torvazo.Interceptor;

import com.mx.torvazo.model.StudyCluster;

public class IDelCluster {
	//删除
	private int mType;
	private StudyCluster mStudyCluster;
	public IDelCluster(StudyCluster studyCluster) {
		mStudyCluster = studyCluster;
	}
	public StudyCluster getCluster() {
		return mStudyCluster;
	}

}
