/*
 * Holds WorkInfo records in a list that starts empty, so callers can add to it at once.
 */
package com.ixlario.business.data.resolvedata;

import com.ixlario.business.db.model.WorkInfo;

import java.util.ArrayList;
import java.util.List;

public class WorkListResEntity {
	public List<WorkInfo> list = new ArrayList<WorkInfo>();
}
