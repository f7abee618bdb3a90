package kz.belviria.service;

import lombok.Data;

/** Body form of the push-token registration. */
@Data
public class TokenBody {
    private String type;
    private String token;
}
