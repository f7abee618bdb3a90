package kz.belviria.features.auth;

import java.util.List;

import lombok.Data;

/** Marks the given mail chains as seen. */
@Data
public class PushActivationStatus {
    private String seen;
    private List<String> chainIds;
}
