/*
 * JAXB root of the ACL file: each rule child element becomes a Rule, kept in document order. Field
 * access lets JAXB fill the private list without setters. The list starts empty, so a file with no
 * rules yields an empty list rather than null.
 */
package com.jalvitix.iam.client.filter.security;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 
 * 访问控制规则集合，即ACL文件的根元素：
 * &lt;accessControl&gt;&lt;rule path="/admin/**" method="*" role="ADMIN"/&gt;&lt;/accessControl&gt;
 * 
 */
@XmlRootElement(name = "accessControl")
@XmlAccessorType(XmlAccessType.FIELD)
public class AccessControl {

    @XmlElement(name = "rule")
    private List<Rule> rules = new ArrayList<Rule>();

    /**
     * @return the rules, never null
     */
    public List<Rule> getRules() {
        return rules;
    }
}
