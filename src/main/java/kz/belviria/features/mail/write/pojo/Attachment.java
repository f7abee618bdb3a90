package kz.belviria.features.mail.write.pojo;

/**
 * Reply of uploadAttachment: the id the server gave the uploaded file and its name. WriteActivity
 * also builds one for each attachment of a draft it reopens.
 */
public class Attachment {

    private String id;
    private String name;

    public Attachment(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
