package kz.belviria.features.mail.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of moveChains: the chains to move from one folder to another.
 */
public class MoveChains {

    private String fromFolder;
    private String toFolder;
    private List<String> chainIds = new ArrayList<>();

    public void setFromFolder(String fromFolder) {
        this.fromFolder = fromFolder;
    }

    public void setToFolder(String toFolder) {
        this.toFolder = toFolder;
    }

    public void setChainIds(List<String> chainIds) {
        this.chainIds = chainIds;
    }

    public void addChainId(String chainId) {
        chainIds.add(chainId);
    }
}
