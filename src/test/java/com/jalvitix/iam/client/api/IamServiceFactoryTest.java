package com.jalvitix.iam.client.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalvitix.iam.client.IamStub;
import com.jalvitix.iam.client.bean.BaseResponse;
import com.jalvitix.iam.client.bean.IamAttrInfo;
import com.jalvitix.iam.client.bean.IamMenu;
import com.jalvitix.iam.client.bean.IamPrincipal;
import com.jalvitix.iam.client.bean.IamSubject;
import com.jalvitix.iam.client.bean.IamUserPrevilege;
import com.jalvitix.iam.client.bean.MailInfo;
import com.jalvitix.iam.client.bean.OtpParam;
import com.jalvitix.iam.client.bean.PartnerUserVO;
import com.jalvitix.iam.client.emum.PeopleType;
import com.jalvitix.iam.client.exception.IAMClientException;
import com.jalvitix.iam.client.exception.IAMException;
import com.jalvitix.iam.client.filter.security.Rule;
import com.jalvitix.iam.client.message.OtpResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each job of IamServiceFactory, as a web app calls it, against the IAM stand-in.
 */
public class IamServiceFactoryTest {

    /**
     * The stub server keeps every change in memory for the JVM, so each test that changes data
     * uses a user no other test changes.
     */
    private static IamUserService users;

    @BeforeClass
    public static void startStub() throws Exception {
        // Starting twice does no harm, because the Jetty test may have started the server already.
        IamStub.start();
        users = IamServiceFactory.getInstance().getUserService();
    }

    @Test
    public void subjectAndRoles() {
        IamSubject subject = users.getSubject("alice", PeopleType.STAFF);
        assertEquals("uid", subject.getPrincipals().get(0).getAttrType());
        assertEquals(Arrays.asList("alice"), subject.getPrincipals().get(0).getAttrValues());
        assertEquals(Arrays.asList("ADMIN", "USER"), users.getRoleList("alice"));
        // Roles can also be asked by people type, company code and unit code.
        assertEquals(Arrays.asList("USER"), users.getRoleListByPeopleType(PeopleType.AGENT_PLS, "erin", "JLX", "DEMO"));
        // A blank uid gives null rather than an error, and an empty one gives an empty role list.
        assertNull(users.getSubject(" ", PeopleType.STAFF));
        assertTrue(users.getRoleList("", "JLX", "DEMO").isEmpty());
    }

    @Test
    public void inactiveUserIsFoundOnlyIncludingInvalid() {
        assertEquals("13800000001", users.getUserInfo("alice").getMobile());
        // dave is inactive, so the plain lookup hides him and the IncludeInvalid lookup still
        // finds him.
        assertNull(users.getUserInfo("dave"));
        assertEquals("Dave Inactive", users.getUserInfoByPeopleTypeIncludeInvalid(PeopleType.STAFF, "dave").getCn());
    }

    @Test
    public void authenticateByNameAndByMobile() {
        assertTrue(users.authenticate("alice", "alice-pass").isSuccess());
        assertTrue(users.authenticateByMobile(PeopleType.STAFF, "13800000002", "bob-pass").isSuccess());
        BaseResponse wrong = users.authenticate("alice", "bob-pass");
        assertFalse(wrong.isSuccess());
        // 101301 is the wrong-password code.
        assertEquals(101301, wrong.getCode());
    }

    @Test
    public void privilegeIsGrantedAfterABackup() {
        IamUserPrevilege privilege = new IamUserPrevilege();
        privilege.setUserId("carol");
        privilege.setUserSourceCode(PeopleType.STAFF.getPeopleTypeCode());
        privilege.setUnitCode("DEMO");
        privilege.setRoles(Arrays.asList("ADMIN"));
        assertTrue(users.addUserPrivilege(privilege).isSuccess());
        // Granted roles are added after the existing ones, with no duplicates.
        assertEquals(Arrays.asList("USER", "ADMIN"), users.getRoleList("carol"));
        // Each grant first stores a backup of the subject, so exactly one backup holds only while
        // nothing else changes carol.
        List<String> timestamps = users.getBackupTimestamps("carol");
        assertEquals(1, timestamps.size());
        IamSubject before = users.getBackupSubject("carol", timestamps.get(0));
        // The backup holds the roles from before the grant.
        assertEquals(Arrays.asList("USER"), roles(before));
    }

    @Test
    public void unitInfo() {
        assertEquals("Demo web app", users.getUnitInfo("U1001").getUnitName());
    }

    @Test
    public void partnerUserIsCreatedReadAndUpdated() {
        PartnerUserVO partner = new PartnerUserVO();
        partner.setUid("partner1");
        partner.setCn("Pat Partner");
        partner.setUserPassword("pat-pass");
        assertTrue(users.createPartnerUser(partner).isSuccess());
        // Creating the same uid again fails with 101303, the account-exists code.
        assertEquals(101303, users.createPartnerUser(partner).getCode());
        assertEquals("Pat Partner", users.getUserInfoByPeopleType(PeopleType.EXT, "partner1").getCn());
        partner.setCn("Pat Renamed");
        assertTrue(users.updatePartnerUser(partner).isSuccess());
        assertEquals("Pat Renamed", users.getUserInfo(PeopleType.EXT, "partner1").getCn());
        assertTrue(users.authenticateByPeopleType(PeopleType.EXT, "partner1", "pat-pass").isSuccess());
    }

    @Test
    public void passwordIsUpdatedAndResetWithOtp() throws IAMClientException {
        PeopleType agent = PeopleType.AGENT_PLS;
        // A wrong old password gives 101301 and leaves the password unchanged.
        assertEquals(101301, users.updatePassword(agent, "erin", "bad", "erin-new").getCode());
        assertTrue(users.updatePassword(agent, "erin", "erin-pass", "erin-new").isSuccess());
        assertTrue(users.authenticateByPeopleType(agent, "erin", "erin-new").isSuccess());

        assertTrue(users.sendMessageForResetUserPassword(agent, "erin"));
        // The OTP can only be read from the stub server's log.
        String otp = IamStub.lastOtp("13800000005");
        // A wrong OTP gives 101300 and does not use up the stored one, so the right OTP still
        // works next.
        assertEquals(101300, users.resetPassword(agent, "erin", "erin-reset", "13800000005", "x" + otp).getCode());
        assertTrue(users.resetPassword(agent, "erin", "erin-reset", "13800000005", otp).isSuccess());
        assertTrue(users.authenticateByPeopleType(agent, "erin", "erin-reset").isSuccess());
        try {
            // For this user the client throws IAMClientException with code 101305 instead of
            // returning false.
            users.sendMessageForResetUserPassword(PeopleType.STAFF, "carol");
            fail();
        } catch (IAMClientException e) {
            assertEquals(101305, e.getExceptionCode());
        }
    }

    @Test
    public void menuKeepsTheUsersNodesAtEveryDepth() {
        List<IamMenu> menu = users.getMenuList("bob");
        // bob gets only his own nodes, so Admin drops out at the top level and Audit drops out
        // under Reports.
        assertEquals(Arrays.asList("Home", "Reports"), names(menu));
        assertEquals(Arrays.asList("Daily"), names(menu.get(1).getChildren()));
        List<IamMenu> adminMenu = users.getMenuList("alice");
        assertEquals(Arrays.asList("Home", "Admin", "Reports"), names(adminMenu));
        assertEquals(Arrays.asList("Daily", "Audit"), names(adminMenu.get(2).getChildren()));
    }

    @Test
    public void unitRolesAreListedAndAdded() throws IAMClientException {
        IamAttrService attrs = IamServiceFactory.getInstance().getAttrService();
        // The unit starts with two roles, ADMIN first, so AUDITOR is added third.
        assertEquals("ADMIN", attrs.getRoleList().get(0).getAttrValue());
        IamAttrInfo auditor = new IamAttrInfo();
        auditor.setAttrType("ROLE");
        auditor.setAttrValue("AUDITOR");
        auditor.setApplicationCode("DEMO");
        assertTrue(attrs.addAttr(auditor));
        assertEquals("AUDITOR", attrs.getRoleList().get(2).getAttrValue());
        try {
            // Adding a role that exists throws with 101505 instead of returning false.
            attrs.addAttr(auditor);
            fail();
        } catch (IAMClientException e) {
            assertEquals(101505, e.getExceptionCode());
        }
    }

    @Test
    public void aclFileIsParsed() {
        IamAclService acl = IamServiceFactory.getInstance().getAclService();
        // Rules come back in file order.
        List<Rule> rules = acl.getAclFileFromNas("JLX", "DEMO").getRules();
        assertEquals(3, rules.size());
        assertEquals("/admin/**", rules.get(0).getPath());
        assertEquals("*", rules.get(0).getMethod());
        assertEquals("ADMIN", rules.get(0).getRole());
        assertEquals("POST", rules.get(2).getMethod());
        try {
            // An unknown unit fails with IAMException error code 1800, not with an empty rule
            // list.
            acl.getAclFileFromNas("JLX", "NONE");
            fail();
        } catch (IAMException e) {
            assertEquals(1800, e.getErrorCode());
        }
    }

    @Test
    public void casIgnoreUrls() {
        assertEquals(Arrays.asList("/health", "/public/**"),
                IamServiceFactory.getInstance().getUnitService().getCasIgnoreUrlFromApi());
    }

    @Test
    public void mailNeedsARecipient() throws IAMClientException {
        MailInfo mail = new MailInfo();
        mail.setSubject("Hello");
        mail.setContent("From the tests");
        // Without a recipient the mail is refused and sendMail returns false.
        assertFalse(IamServiceFactory.getInstance().getMailService().sendMail(mail));
        mail.setTo("bob@example.com");
        assertTrue(IamServiceFactory.getInstance().getMailService().sendMail(mail));
    }

    @Test
    public void otpIsGeneratedAndValidated() {
        IamOtpService otps = IamServiceFactory.getInstance().getOtpService();
        OtpParam param = new OtpParam();
        param.setMobileNo("13800000001");
        param.setBusinessId("LOGIN");
        assertTrue(otps.generaterOtp(param).isSuccess());
        String otp = IamStub.lastOtp("13800000001");
        // A wrong OTP fails with 101300 but leaves the stored OTP valid.
        param.setOtp("x" + otp);
        OtpResponse wrong = otps.validateOtp(param);
        assertFalse(wrong.isSuccess());
        assertEquals(101300, wrong.getCode());
        param.setOtp(otp);
        assertTrue(otps.validateOtp(param).isSuccess());
    }

    /**
     * Returns the values of the first ROLE principal, or null when there is none.
     */
    private static List<String> roles(IamSubject subject) {
        for (IamPrincipal principal : subject.getPrincipals()) {
            if ("ROLE".equals(principal.getAttrType())) {
                return principal.getAttrValues();
            }
        }
        return null;
    }

    private static List<String> names(List<IamMenu> menu) {
        List<String> names = new ArrayList<String>();
        for (IamMenu node : menu) {
            names.add(node.getName());
        }
        return names;
    }
}
