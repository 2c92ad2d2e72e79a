/*
 * Holds designers keyed by user id, as filled in by BatchDesignerParser.
 */
package com.ixlario.business.data.resolvedata;

import java.util.HashMap;
import java.util.Map;

public class BatchDesignerResEntity {
    public Map<String, Designer> mapDesigner = new HashMap<String, Designer>();

    public BatchDesignerResEntity() {

    }

    /**
     * Returns a new, empty Designer on each call and does not add it to mapDesigner.
     */
    public Designer getDesigner() {
        return new Designer();
    }

    public class Designer {
        public String headimg;// 头像
        public String nickname;// 昵称
        public String user_id;// id

    }
}
