package com.ixlario.business.data.resolvedata;

import com.ixlario.business.db.model.WorkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The list starts empty.
 */
public class WorkListResEntity {
	public List<WorkInfo> list = new ArrayList<WorkInfo>();
}
