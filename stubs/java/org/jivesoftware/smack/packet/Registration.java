// Replacement, written for this project, of Smack 3.2.1's Registration packet (it comes ahead of the Smack jar):
// the jar's members plus setUsername, setPassword and addAttribute, which RegistAccout calls and no served Smack
// has. Each is one field of the jabber:iq:register query (XEP-0077).
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class Registration extends IQ {

    private String instructions;
    private Map<String, String> attributes = new LinkedHashMap<String, String>();

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public void setUsername(String username) {
        addAttribute("username", username);
    }

    public void setPassword(String password) {
        addAttribute("password", password);
    }

    public void addAttribute(String name, String value) {
        if (attributes == null) {
            attributes = new LinkedHashMap<String, String>();
        }
        attributes.put(name, value);
    }

    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder("<query xmlns=\"jabber:iq:register\">");
        if (instructions != null) {
            buf.append("<instructions>").append(StringUtils.escapeForXML(instructions)).append("</instructions>");
        }
        if (attributes != null) {
            for (Map.Entry<String, String> attribute : attributes.entrySet()) {
                buf.append('<').append(attribute.getKey()).append('>')
                        .append(StringUtils.escapeForXML(attribute.getValue()))
                        .append("</").append(attribute.getKey()).append('>');
            }
        }
        buf.append(getExtensionsXML());
        return buf.append("</query>").toString();
    }
}
