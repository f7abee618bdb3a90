package kz.belviria.features.mail.pojo;

import java.util.List;

/**
 * Body of setSeenFlag: marks the given chains read (true) or unread (false).
 */
public class SeenFlagChain {

    private boolean seen;
    private List<String> chainIds;

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public void setChainIds(List<String> chainIds) {
        this.chainIds = chainIds;
    }
}
