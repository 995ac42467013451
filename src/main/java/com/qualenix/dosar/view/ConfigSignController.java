/*
 * Backs a JavaFX settings screen for OCSP checking. On load it writes four bundled CA certificate
 * files into an HDSAgent folder under the user's home when they are absent, loads
 * config.properties from that folder, seeds OCSP defaults the first time, and fills the check box
 * and text fields. Each control then puts its change into the in-memory Properties and calls
 * saveConfig, which merges the sig.ef.cfg. keys into the file on disk. initialize, the handlers
 * and saveConfig share the Properties object, the file path and the static application reference,
 * so initialize must run before any handler fires.
 */
package com.qualenix.dosar.view;

import com.qualenix.dosar.Main;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.stage.FileChooser;

import org.apache.commons.codec.binary.Base64;

public class ConfigSignController {

	@FXML
	private Label lblOCSP, lblCRTF, lblURLC;

	@FXML
	private CheckBox chkOCSP;

	@FXML
	private TextField txtFldCRT, txtFldURL;

	@FXML
	private Button btnOCSP;

	/**
	 * Built from user.home with a forward slash. For example, a home of /home/u gives
	 * /home/u/HDSAgent/config.properties. saveConfig reopens this same path on every save.
	 */
	private String StrHomeProp = System.getProperty("user.home")+"/HDSAgent/config.properties";
	/**
	 * Holds every key loaded from the file, but only keys starting with sig.ef.cfg. are ever
	 * written back by saveConfig.
	 */
	private Properties prop;
	/**
	 * Static, so all instances of this controller share it. setMainApp and initialize both assign
	 * it, and the certificate button uses it as the owner of its file dialog.
	 */
	private static Main mainApp;
	
	/**
	 * Base64 certificate text that checkCACerts decodes and writes unchanged as AC3_SAT.cer. That
	 * file name is also the default value of the crt key.
	 */
	private static final String StrAC3 = "MIIHHTCCBamgAwIBAgIUMDAwMDAwMDAwMDAwMDAwMDEwNzAwDQYJKoZIhvcNAQEFBQAwgbcxCzAJBgNVBAYTAk1YMRkwFwYDVQQIDBBEaXN0cml0byBGZWRlcmFsMRMwEQYDVQQHDApDdWF1aHRlbW9jMRgwFgYDVQQKDA9CYW5jbyBkZSBNZXhpY28xJTAjBgNVBAMMHEFnZW5jaWEgUmVnaXN0cmFkb3JhIENlbnRyYWwxNzA1BgkqhkiG9w0BCQIMKFJlc3BvbnNhYmxlIEpvc2UgQW50b25pbyBIZXJuYW5kZXogQXl1c28wHhcNMTMwNDI5MTY0MTU2WhcNMjEwNDI5MTY0MTU2WjCCAYoxODA2BgNVBAMML0EuQy4gZGVsIFNlcnZpY2lvIGRlIEFkbWluaXN0cmFjacOzbiBUcmlidXRhcmlhMS8wLQYDVQQKDCZTZXJ2aWNpbyBkZSBBZG1pbmlzdHJhY2nDs24gVHJpYnV0YXJpYTE4MDYGA1UECwwvQWRtaW5pc3RyYWNpw7NuIGRlIFNlZ3VyaWRhZCBkZSBsYSBJbmZvcm1hY2nDs24xHzAdBgkqhkiG9w0BCQEWEGFjb2RzQHNhdC5nb2IubXgxJjAkBgNVBAkMHUF2LiBIaWRhbGdvIDc3LCBDb2wuIEd1ZXJyZXJvMQ4wDAYDVQQRDAUwNjMwMDELMAkGA1UEBhMCTVgxGTAXBgNVBAgMEERpc3RyaXRvIEZlZGVyYWwxFDASBgNVBAcMC0N1YXVodMOpbW9jMRUwEwYDVQQtEwxTQVQ5NzA3MDFOTjMxNTAzBgkqhkiG9w0BCQIMJlJlc3BvbnNhYmxlOiBDbGF1ZGlhIENvdmFycnViaWFzIE9jaG9hMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4Vwy/gl8pY/dyJJLPa6U3f0rqGyHtb6eG1AvI/R6nB4qXuGrcXB9lGpJ21aBSD1RyvEN/cS5GvDQUM+Gzkv1+og3TZthFs/FfInW/GuqFexStJXMd/NsypgOdBJOJxj68WrbWwyhT9yl271bx8GPipuuB3dA4c0rSip51btH2fIBRFWeDA1cDudawIhgy3Z90qFF1P/rWNno7+LJ35LzB7+SZg5kPE4RFs8a4NdWs9TI2Eei/JhAS6rz3g5BDIkJEGLdYnfF67hJr2RO1BQz/Yl4aEOAyEafKSEgkzBJqT6NeZR43VKPMTyRHHbaybVYCIVQkHzJKKk58aZPiYa8NwIDAQABo4IB7TCCAekwHQYDVR0OBBYEFLwp6I5rvjE2Z4XGN6+cAvQh0kzMMIH3BgNVHSMEge8wgeyAFFVTm6DD4wZ+0VZAg6F/fvdfRFl3oYG9pIG6MIG3MQswCQYDVQQGEwJNWDEZMBcGA1UECAwQRGlzdHJpdG8gRmVkZXJhbDETMBEGA1UEBwwKQ3VhdWh0ZW1vYzEYMBYGA1UECgwPQmFuY28gZGUgTWV4aWNvMSUwIwYDVQQDDBxBZ2VuY2lhIFJlZ2lzdHJhZG9yYSBDZW50cmFsMTcwNQYJKoZIhvcNAQkCDChSZXNwb25zYWJsZSBKb3NlIEFudG9uaW8gSGVybmFuZGV6IEF5dXNvghQwMDAwMDAwMDAwMDAwMDAwMDAwMjAPBgNVHRMECDAGAQH/AgEAMAsGA1UdDwQEAwIB/jA0BgNVHSUELTArBggrBgEFBQcDAgYIKwYBBQUHAwgGCWCGSAGG+EIEAQYKKwYBBAGCNwoDAzA7BggrBgEFBQcBAQQvMC0wKwYIKwYBBQUHMAGGH2h0dHBzOi8vY2ZkaS5zYXQuZ29iLm14L2Vkb2ZpZWwwKgYDVR0fBCMwITAfoB2gG4YZaHR0cDovL3d3dy5zYXQuZ29iLm14L2NybDARBglghkgBhvhCAQEEBAMCAQYwDQYJKoZIhvcNAQEFBQADggFdAERVuw31vCU+8hGGhcg705M+jdfnJMcf456xSG/ysoF9AJ1Vt5EZPtt4kgEgC6I9wJQmdP/9MO8j9OZJRuXgvIWiE6AFuxqFQWCMLSAntXYe9iMdjbGRZZWRi1Jjvjs3u5wKYSLty5OIOM72k52FkSvrZAEQzJ95oCRFnQO5ArUfbqkX7eqG7E70ouXVc62YD6bsxnyxsfXYWEt+m6kcRZQK0mrtykcyW50CaRdVKREeruhgK4rzsbqGu+8I/xOBhJ03zSqsfqLGOA1WGH4ZK2oguaIauNCVQOwmSrDAbB5DUg07ibhr4Br2qCtbfBv0UaiHy2ug66f8z+c8pzGS1RdixmUQ4exVTewrchVSZUchyeEaBN/mOyLWuiJ1MEDUV1bPglZUHP2NY4fyOtfhtSyvpjHEHBv4rpjG7KgsCI1o2G8SwbBMXjO3AuAVgzgpFWzXNnzQrtr9Rlq5aw==";
	/**
	 * Decoded and written by checkCACerts as AC4_SAT.cer when that file is missing.
	 */
	private static final String StrAC4 = "MIIHmTCCBiWgAwIBAgIUMDAwMDAwMDAwMDAwMDAwMDEwODMwDQYJKoZIhvcNAQELBQAwgbcxCzAJBgNVBAYTAk1YMRkwFwYDVQQIDBBEaXN0cml0byBGZWRlcmFsMRMwEQYDVQQHDApDdWF1aHRlbW9jMRgwFgYDVQQKDA9CYW5jbyBkZSBNZXhpY28xJTAjBgNVBAMMHEFnZW5jaWEgUmVnaXN0cmFkb3JhIENlbnRyYWwxNzA1BgkqhkiG9w0BCQIMKFJlc3BvbnNhYmxlIEpvc2UgQW50b25pbyBIZXJuYW5kZXogQXl1c28wHhcNMTUwNTI1MTgwNDIwWhcNMjMwNTI1MTgwNDIwWjCCAbIxODA2BgNVBAMML0EuQy4gZGVsIFNlcnZpY2lvIGRlIEFkbWluaXN0cmFjacOzbiBUcmlidXRhcmlhMS8wLQYDVQQKDCZTZXJ2aWNpbyBkZSBBZG1pbmlzdHJhY2nDs24gVHJpYnV0YXJpYTE4MDYGA1UECwwvQWRtaW5pc3RyYWNpw7NuIGRlIFNlZ3VyaWRhZCBkZSBsYSBJbmZvcm1hY2nDs24xHzAdBgkqhkiG9w0BCQEWEGFjb2RzQHNhdC5nb2IubXgxJjAkBgNVBAkMHUF2LiBIaWRhbGdvIDc3LCBDb2wuIEd1ZXJyZXJvMQ4wDAYDVQQRDAUwNjMwMDELMAkGA1UEBhMCTVgxGTAXBgNVBAgMEERpc3RyaXRvIEZlZGVyYWwxFDASBgNVBAcMC0N1YXVodMOpbW9jMRUwEwYDVQQtEwxTQVQ5NzA3MDFOTjMxXTBbBgkqhkiG9w0BCQIMTlJlc3BvbnNhYmxlOiBBZG1pbmlzdHJhY2nDs24gQ2VudHJhbCBkZSBTZXJ2aWNpb3MgVHJpYnV0YXJpb3MgYWwgQ29udHJpYnV5ZW50ZTCCAiIwDQYJKoZIhvcNAQEBBQADggIPADCCAgoCggIBALBvvsaH/V0hXumPYAH5nGemzzASC5nQI1rT0ib8m3MzJlW1fA7YzxpCSp84FhWXaSfPN2UVhShzgdLSLbQ1l1wQcJrEk2Ta2hb76plZkxPsluMx8wwU8zT008E5FvzWPD3IqI3NvAB0IrDj7YhMs0OR53Fpj/5zTAltWln8Fge4zTrk6UVg/DHE0/mJoYsHfrbwXM7xBBLtMqdCnb2+CTvzdVgw7a72WBziayOkRZJ6/ih44858c0j92mE/LbD+8bmFG4+aMIC1ysaMhFgWBR60AAhe7WniWF/aEgH8pY4N8dvt/6LNaX3WFTqtKh/qe8/ZSrvyeoI12mNwlSwfXkLVomqRBs5pSGC4KPku9FZ9gVxETvse5NU8dJMJa4w048fJbh0Q40x4+qFRYTLOV8nr+OW6wQAdB4gPCGi4TKBQizWb/A45iTe58qaP4241V9RAhx8lj7L9vCgFaWdeyNnTKPJI15bENPiX2y8MjVck7icWixDPR518otJUtUi6P813zorXoncEJfxFInZjK7m52MaAmSF5DodHzt+ZEY5uovVKQgxfUFNEtbkkpcIgHJ1NRAb5XXyCi3/5Uy9SpXdqDFdqSvFgWcx0uaqpcaTFhbPr9SyQ8Nk/eG4tHXLdt98I6C3tGoa0UF1eDSDOpHULSaHVDrxW61Fab/BxPJezAgMBAAGjggFBMIIBPTCB9wYDVR0jBIHvMIHsgBRVU5ugw+MGftFWQIOhf373X0RZd6GBvaSBujCBtzELMAkGA1UEBhMCTVgxGTAXBgNVBAgMEERpc3RyaXRvIEZlZGVyYWwxEzARBgNVBAcMCkN1YXVodGVtb2MxGDAWBgNVBAoMD0JhbmNvIGRlIE1leGljbzElMCMGA1UEAwwcQWdlbmNpYSBSZWdpc3RyYWRvcmEgQ2VudHJhbDE3MDUGCSqGSIb3DQEJAgwoUmVzcG9uc2FibGUgSm9zZSBBbnRvbmlvIEhlcm5hbmRleiBBeXVzb4IUMDAwMDAwMDAwMDAwMDAwMDAwMDIwHQYDVR0OBBYEFGoxvNX1YF3n4Y6PKMuhncG6LUxNMBIGA1UdEwEB/wQIMAYBAf8CAQAwDgYDVR0PAQH/BAQDAgH2MA0GCSqGSIb3DQEBCwUAA4IBXQASnHCKFtMxifL/FV9SqsASeuJXoO9rd77tcv5mBI6FnurANDs95PrkUYIXo9xS0Z9OdQxozmXPkh/bBZoyRcgiNr1CoWsbiAzxIfvS4ydc98OZF3G1BcKDuYc+zO3HEyDzPYNMlqF64+9tcpptQY4jreXDC3lqrKc0hZ6wL4QKLEvTE7AOnLOBQauUl9ZnPm6uEN9AWkIqu5ZIEW1FL6cRrS9HEeBNz3viaT4Kzd3lwJmMK0/yGAKjRWXwnruncIpJX7LLBw+tzdUVCljW8jLdwiM1W4gXk3CJ6ODjnuLzvQSd7Dr2e+8quwjSWjFory4I6cF0EJKSXp9p5szLUob5VI+HlRmoBwdxkLgtoLlPtV6sZ0Jd6JEop4DZ7Rz3nMJ2HqdgS1vC4SQUrMDxK0jOhB1A1MhsEWdzUXaFIjXNFyE/PR8QKiSnBkoYdqE7mEB6UMHPE/NH2PjsTvI=";
	/**
	 * Decoded and written by checkCACerts as AC5_SAT.cer when that file is missing.
	 */
	private static final String StrAC5 = "MIIIyjCCBrKgAwIBAgIUMDAwMDAwMDAwMDAwMDAwMDExMDYwDQYJKoZIhvcNAQELBQAwggERMQswCQYDVQQGEwJNWDENMAsGA1UECBMEQ0RNWDETMBEGA1UEBxMKQ1VBVUhURU1PQzEYMBYGA1UEChMPQkFOQ08gREUgTUVYSUNPMQ0wCwYDVQQLEwRHVFNQMSUwIwYDVQQDExxBR0VOQ0lBIFJFR0lTVFJBRE9SQSBDRU5UUkFMMRIwEAYGdYhdjzUfEwZGMDk2NjUxETAPBgZ1iF2PNRETBTA2MDAwMRcwFQYGdYhdjzUTEws1IERFIE1BWU8gMjEoMCYGCSqGSIb3DQEJAhMZSlVBTiBBTlRPTklPIFJPQ0hBIFZBTERFWjEkMCIGCSqGSIb3DQEJARYVYXJAaWVzLmJhbnhpY28ub3JnLm14MB4XDTE5MDUwMzE2MTkwOVoXDTI3MDUwMzE2MTkwOVowggGEMSAwHgYDVQQDDBdBVVRPUklEQUQgQ0VSVElGSUNBRE9SQTEuMCwGA1UECgwlU0VSVklDSU8gREUgQURNSU5JU1RSQUNJT04gVFJJQlVUQVJJQTEaMBgGA1UECwwRU0FULUlFUyBBdXRob3JpdHkxKjAoBgkqhkiG9w0BCQEWG2NvbnRhY3RvLnRlY25pY29Ac2F0LmdvYi5teDEmMCQGA1UECQwdQVYuIEhJREFMR08gNzcsIENPTC4gR1VFUlJFUk8xDjAMBgNVBBEMBTA2MzAwMQswCQYDVQQGEwJNWDEZMBcGA1UECAwQQ0lVREFEIERFIE1FWElDTzETMBEGA1UEBwwKQ1VBVUhURU1PQzEVMBMGA1UELRMMU0FUOTcwNzAxTk4zMVwwWgYJKoZIhvcNAQkCE01yZXNwb25zYWJsZTogQURNSU5JU1RSQUNJT04gQ0VOVFJBTCBERSBTRVJWSUNJT1MgVFJJQlVUQVJJT1MgQUwgQ09OVFJJQlVZRU5URTCCAiIwDQYJKoZIhvcNAQEBBQADggIPADCCAgoCggIBAMDANv2roMMqVQUpFeKNGo1SGJRsp5xEjO/ZjCV80fdE/FQLP3eWnpqJ0PiAKa4zDQz8E5EK2zcym/NSMR1MWRPjN5d4ZHh4Ysu4irIj4t1T1DQygRtQP8KMofNNIS4XaP8LA/2bz33qhhb0o40VSmX7LgNcdbZZwYBPc4tkO+VoEPvnn8SLycFACmgb28xd7nMZPmWolIY11Zykf3gMY8rvXVYfNrMQpJHJNjMH5KhLluhiV4JC9xcgqhaO2rJX43D3Ej8Z5SDWI3CVqdt8RwRMfZaGCN8JqjNynm0aoeIoQmleowKqQv4TClsqgyBoG17T7okFIsYC7eHSVR3/ACbWEEUzXNsViz7HrfCzlEDqA6YeaW1ZMbW+O42QIDJx8/3SuCSQ19upXvkJuVcg7mRNqWDRkWkyayWRYVUUl2IpRGCgrmZPjc0C2y3Xx5MHCboCV/qshYS7JPM3Grh8rUh9QotKaGBXjs2Hlmcm+EzcrHgwa4DEDGszano0cKKrK7sGEJ8/AXM88VpZARlzxTVY0NgFB9ExrSr5oTlLt72miFD+wfuc+mEQIghnC+G5BJReiMr03hqQG0GLSsAHZ89r0KjlE80491CEYczGuC7RgmbHinmhq54IbuWcihaAQghgmU+b+dbhz21F9HYkCS2M0CxDxu6gyr5qCMgG+U2lAgMBAAGjggGhMIIBnTCCAVYGA1UdIwSCAU0wggFJgBRvsJeWPKAOVydU9sCSNoR7gNJBaaGCARmkggEVMIIBETELMAkGA1UEBhMCTVgxDTALBgNVBAgTBENETVgxEzARBgNVBAcTCkNVQVVIVEVNT0MxGDAWBgNVBAoTD0JBTkNPIERFIE1FWElDTzENMAsGA1UECxMER1RTUDElMCMGA1UEAxMcQUdFTkNJQSBSRUdJU1RSQURPUkEgQ0VOVFJBTDESMBAGBnWIXY81HxMGRjA5NjY1MREwDwYGdYhdjzUREwUwNjAwMDEXMBUGBnWIXY81ExMLNSBERSBNQVlPIDIxKDAmBgkqhkiG9w0BCQITGUpVQU4gQU5UT05JTyBST0NIQSBWQUxERVoxJDAiBgkqhkiG9w0BCQEWFWFyQGllcy5iYW54aWNvLm9yZy5teIIUMDAwMDAwMDAwMDAwMDAwMDAwMDQwHQYDVR0OBBYEFN9p3Al26CZQ32833t4UrLLnkCkjMBIGA1UdEwEB/wQIMAYBAf8CAQAwDgYDVR0PAQH/BAQDAgH2MA0GCSqGSIb3DQEBCwUAA4ICAQBwZvnsi0JrD5WtPkHDbBdXM+IpqnuExg+tg2AxmtHRzHXGRjDXGElHYRaQJ3qzTNTCE2T/cBVodWthhhSivkPBhtJd/EVmz2bb1QEOt9Ah7og470AcdqJcVfawkHnqJI06KnRwp8DwEvqbv2GS9GLN+eYrKgmRe84i3ckDyaLSZKMXf+Pdd7BBkYTWFVqrNQtW4hvhPphVujoLj4Zxl1zu8r4/VrWqbIT+KdhsKiwBk2WhFHqUB6MSOjIA4nN6f2oVaAN7vNnOIk8TmWP3X+xBrx/u3u6v8+3mUf6YTP7NabEypVM55yHG57xNjz3y/ZiePaiu+Kali+JGDEy8Y9/62+OZLRBumkluZbys7qiKpkusphsAiMBHXkEOOFN1rWzJJNoIxIHvDyDZ9rhjdTd3cPmxoPVXiF5HgmUCD0VSui/NEMSQBc2sVejUoKoxBnW/XYyzR33FKZu2Zvzk3SCLiE61zpPUbo49mROXMsHMP0insgNEu/Juzi38nUllLlPEOM0XarEk/jJti+t2rYgEk6YuCbRS04PqMiuY9gUiJ+A3NdipiVKGnRp7GTFoK3kFfYvksub+1yxhH9QfHwgAmYxmROj6FhGOZi7ZsUyBPP16Pg1uXkZvH0UHxzJU6pC0kaSBcaLq6gEIyRZP6Rwtt4UmzI9EJNqIa9N7U1k2GQ==";
	/**
	 * Decoded and written by checkCACerts as AC6_SAT.cer when that file is missing.
	 */
	private static final String StrAC6 = "LS0tLS1CRUdJTiBDRVJUSUZJQ0FURS0tLS0tDQpNSUlJN2pDQ0J0YWdBd0lCQWdJVU1EQXdNREF3TURBd01EQXdNREF3TURFeE9Ea3dEUVlKS29aSWh2Y05BUUVODQpCUUF3Z2dFTk1Rc3dDUVlEVlFRR0V3Sk5XREVOTUFzR0ExVUVDQk1FUTBSTldERVRNQkVHQTFVRUJ4TUtRMVZCDQpWVWhVUlUxUFF6RVlNQllHQTFVRUNoTVBRa0ZPUTA4Z1JFVWdUVVZZU1VOUE1SQXdEZ1lEVlFRTEV3ZEVSRWxUDQpVRWxOTVNVd0l3WURWUVFERXh4QlIwVk9RMGxCSUZKRlIwbFRWRkpCUkU5U1FTQkRSVTVVVWtGTU1SSXdFQVlHDQpkWWhkanpVZkV3WkRNVEk1TXpFeEVUQVBCZ1oxaUYyUE5SRVRCVEEyTURBd01SY3dGUVlHZFloZGp6VVRFd3MxDQpJRVJGSUUxQldVOGdNakVrTUNJR0NTcUdTSWIzRFFFSkFoTVZSRUZPU1VWTVFTQldRVXhFUlZvZ1VrOU5SVkpQDQpNU0V3SHdZSktvWklodmNOQVFrQkZoSnBaWE5BWW1GdWVHbGpieTV2Y21jdWJYZ3dIaGNOTWpNd016STBNRE16DQpNVFF3V2hjTk16RXdNekkwTURNek1UUXdXakNDQWJBeE9qQTRCZ05WQkFNTU1VRXVReTRnWkdWc0lGTmxjblpwDQpZMmx2SUdSbElFRmtiV2x1YVhOMGNtRmphY09Ed3JOdUlGUnlhV0oxZEdGeWFXRXhNVEF2QmdOVkJBb01LRk5sDQpjblpwWTJsdklHUmxJRUZrYldsdWFYTjBjbUZqYWNPRHdyTnVJRlJ5YVdKMWRHRnlhV0V4R2pBWUJnTlZCQXNNDQpFVk5CVkMxSlJWTWdRWFYwYUc5eWFYUjVNVEl3TUFZSktvWklodmNOQVFrQkZpTnpaWEoyYVdOcGIzTmhiR052DQpiblJ5YVdKMWVXVnVkR1ZBYzJGMExtZHZZaTV0ZURFbU1DUUdBMVVFQ1F3ZFFYWXVJRWhwWkdGc1oyOGdOemNzDQpJRU52YkM0Z1IzVmxjbkpsY204eERqQU1CZ05WQkJFTUJUQTJNekF3TVFzd0NRWURWUVFHRXdKTldERWNNQm9HDQpBMVVFQ0F3VFEybDFaR0ZrSUdSbElFM0RnOEtwZUdsamJ6RVdNQlFHQTFVRUJ3d05RM1ZoZFdoMHc0UENxVzF2DQpZekVWTUJNR0ExVUVMUk1NVTBGVU9UY3dOekF4VGs0ek1WMHdXd1lKS29aSWh2Y05BUWtDRTA1eVpYTndiMjV6DQpZV0pzWlRvZ1FXUnRhVzVwYzNSeVlXTnB3N051SUVObGJuUnlZV3dnWkdVZ1UyVnlkbWxqYVc5eklGUnlhV0oxDQpkR0Z5YVc5eklHRnNJRU52Ym5SeWFXSjFlV1Z1ZEdVd2dnSWlNQTBHQ1NxR1NJYjNEUUVCQVFVQUE0SUNEd0F3DQpnZ0lLQW9JQ0FRRExEa3hLc01hTzhnMkRuVnVSWTd2amoyQ0x3MEIwdytNWTlQWlVEOW9kUmduVk1lNlBLcFczDQp0TDJ3c1ZHUzI0Z21LZUJhamVqaGtxVit4RHhYVDMxT25WOHM5OHJjTWp1cDVKeGw3QUZuSDcvZ09qdzQ2aHJLDQpFd2JYNzh4eG12SXZuV29KUVdna3hMWGllVTBUYlJ2VWVRMFNwM0ZrZXljRS9mNVRHZnBKeEt0K3ZwZ2lJVlhYDQpPdzNLeHBOeFRDeGcrSjlPS0FELzNpclZ4cDk5RGxaZmZNenh1QW1SSWpIQlRyaFBhSmVjdy8vc0N2bjdiTlc3DQovN1pXWGtqdi9IVjlCV2t4eHkvSjczaU00UXJLdE5TaFpkRm9BZ1BhbnRlU1ZnbWViQ2tnaUo5K1NhbFRjTWRFDQpQM2FEM0tzRE8rTHZ3Wmd6UmFnYWkrM0t3a3NxRVNneFYwcFBTamhoUUlvMXd4SkVKQWxDYm0yOHgxakZpdjg1DQpMdXhaMjlYK0IzR3dXakt1ZXpyYVNuT0JQenpmaHdPV1N1L2RuTjRVTk1IdlJNQndGREI1dlExRUpDRWVvK25EDQpLQ0Uyd1dWOExPRDhZdmVBbEcrRks4S1drZ2MvV1VjMzRIZXIvVUZsTy9sNVRLM1JibnZ1Z2MwZXQyNzhvTFA3DQpTelFUNzlZLzN6UUw5eERLRXltSjBtR0NlREV1eURNZms1akF5WVVVYnI4RUpqRU04dnlMZS81bnVTZUpQbldZDQp2LytianBRZGF2bzhLT2xzcDlZN25ZYzFoOHViSVBUS0tXK0o4WDUzYUxZOG1UTTRGRzI4NzN3MjFaaXV1ZFdsDQplbHN0NElvaXdFd25aMHFidlVKeWpHQ2sxd1Q2RWxGTXdwT1VQZXNaTEFwM09iUm9GRlVLV1FJREFRQUJvNElCDQpuVENDQVprd2dnRlNCZ05WSFNNRWdnRkpNSUlCUllBVUJUd3ZiSW5DakJ1S1VnRWY4QnEwaVhPVU5FNmhnZ0VWDQpwSUlCRVRDQ0FRMHhDekFKQmdOVkJBWVRBazFZTVEwd0N3WURWUVFJRXdSRFJFMVlNUk13RVFZRFZRUUhFd3BEDQpWVUZWU0ZSRlRVOURNUmd3RmdZRFZRUUtFdzlDUVU1RFR5QkVSU0JOUlZoSlEwOHhFREFPQmdOVkJBc1RCMFJFDQpTVk5RU1UweEpUQWpCZ05WQkFNVEhFRkhSVTVEU1VFZ1VrVkhTVk5VVWtGRVQxSkJJRU5GVGxSU1FVd3hFakFRDQpCZ1oxaUYyUE5SOFRCa014TWprek1URVJNQThHQm5XSVhZODFFUk1GTURZd01EQXhGekFWQmdaMWlGMlBOUk1UDQpDelVnUkVVZ1RVRlpUeUF5TVNRd0lnWUpLb1pJaHZjTkFRa0NFeFZFUVU1SlJVeEJJRlpCVEVSRldpQlNUMDFGDQpVazh4SVRBZkJna3Foa2lHOXcwQkNRRVdFbWxsYzBCaVlXNTRhV052TG05eVp5NXRlSUlVTURBd01EQXdNREF3DQpNREF3TURBd01EQXdNRFV3SFFZRFZSME9CQllFRkMzNmhUSTJpZ09ORE9qelVMSHU1dHFUVU14SU1CSUdBMVVkDQpFd0VCL3dRSU1BWUJBZjhDQVFBd0RnWURWUjBQQVFIL0JBUURBZ0gyTUEwR0NTcUdTSWIzRFFFQkRRVUFBNElDDQpBUUNGdzRmSytnN3hPd3h6akliZW5vcThXOWNrNmVNWkNqMmJSV3JLUXVTUEJxREVqYnRpMmp0YWt4M29nYU9JDQprMVdaU3FpTWlVVTdkaUlHT1hDeC9HREVRbHhRLzFpaFQzTSthRjhMUWxJTjUzVGVZZUxodFhibXpyUEV5ODlKDQoyQnVVeGFCOUNDNVpGaWx4Tk5nVnVrNjd1N3NhRHJpNEprODZ2L2VTekZZYytSNjhSUzVWZVI1MXJscjVVK1hLDQpUYndqa2pZS1daOU1nM1RmenFQU1Z0dXJwdllOUlBnYkpvOHdib21JajZzRzJZQlpzc2UvRGVpeldVRnhoZXZGDQpDbjhSZ0ppY2NWczNNZEN0MHpsRDJJR1h4YnpEdGRhYkwwVzlaTGNjUlV2ZDM5VXVyV0N4cFN2S1hXQkR4dGlJDQozT1llSkpVRSttY1Z2ZE9pSFJkUHU4ZG9RYUdqMVRJUDZRVWhSY3VXeFB5Y2xHSE51dXJPUkpYVktoSlJWN0JvDQowc25KdHE0Qmd2ZjB0Y0JWSG11YmNYbDZGb1NvWWY3Q3ZaaE9BVjd4d0hOUGJYcXhUeFBxdFowWllNclNvOVFQDQpQNUhSTXdUeW10YWtlS1ZpT2Y2Z1JJUm13L2hiL1ovVWZMV2FYTWFMcXZxL3lCVlluQ21NeTZSdlNvc1NaM1k4DQpkbnhYMEpPSWFjdFQ2VjNqaHpxdWpDWVhuQWZaZm9sWkpLTGpCeFh3NXhJakgzU2grSENjME9tVC84dXd2WWN6DQpsWEJqTU9KbG9XNHp0dDFrRW5DTW1FNWQyS2hYemVQZHRXK1JtUkZhWW9ZajJuSEladTNXVDVxVU1lZUkvVzNRDQpydFJnaTN0K2p3WnlGbXdnOC9vcWJLQS9Za200bVBycnQybXhPZGd4OFExK1F3PT0NCi0tLS0tRU5EIENFUlRJRklDQVRFLS0tLS0NCg==";

	@FXML
	private void initialize() {

		// Replaces any reference passed earlier through setMainApp.
		mainApp = Main.instance();

		try {

			// Runs first so that AC3_SAT.cer exists in the folder that the crtPath default below
			// points to.
			checkCACerts();

			File fProp = new File(StrHomeProp);
			// A missing file is created empty, so the load below reads zero keys and the defaults
			// branch runs. The boolean printed is the result of createNewFile.
			if(!fProp.exists()){
				System.out.println("config properties does not exist");
				System.out.println(fProp.createNewFile());
			}else System.out.println("Config ok");
			
			prop = new Properties();
			// try-with-resources closes the input stream before saveConfig reopens the same file
			// for writing.
			try (FileInputStream FIS = new FileInputStream(fProp)) { prop.load(FIS); }

			// Only the active key decides this. When it is absent, all four OCSP keys are set,
			// replacing any url, crt or crtPath already in the file. When it is present, the
			// file's values are used as they are.
			if(!prop.containsKey("sig.ef.cfg.ocsp.active")){

				prop.setProperty("sig.ef.cfg.ocsp.active", "1");
				prop.setProperty("sig.ef.cfg.ocsp.url", "https://cfdi.sat.gob.mx/edofiel");
				prop.setProperty("sig.ef.cfg.ocsp.crt", "AC3_SAT.cer");
				// The certificate folder defaults to the config file's own folder. For example,
				// /home/u/HDSAgent/config.properties gives /home/u/HDSAgent, where checkCACerts
				// wrote AC3_SAT.cer.
				prop.setProperty("sig.ef.cfg.ocsp.crtPath", fProp.getParent());
				// saveConfig re-reads the file and adds these keys to it, so any other keys it
				// holds are written back unchanged.
				saveConfig();
			}

		} catch (Exception e) {
			System.out.println("Problema cargando properties de configuracion: " + e.getMessage());
			e.printStackTrace();
		}

		String StrOCSPAct = prop.getProperty("sig.ef.cfg.ocsp.active");
		String StrOCSPUrl = prop.getProperty("sig.ef.cfg.ocsp.url");
		String StrOCSPCrt = prop.getProperty("sig.ef.cfg.ocsp.crt");

		boolean useOCSP = false;
		// Only the exact string "1" turns OCSP on. The values "0", "true" or "yes" all leave
		// useOCSP false.
		if(StrOCSPAct.equals("1")){ 
			useOCSP = true;
		}

		// There is no else branch. When the value is not "1", the box keeps the state it was given
		// when the view was built.
		if(useOCSP)chkOCSP.setSelected(true);

		// The text is set before the listener is added, so filling the field from the file does
		// not trigger a save.
		txtFldURL.setText(StrOCSPUrl);
		// The listener fires on every change to the text, not only when editing finishes. Typing
		// "abc" stores and saves the file three times, and clearing the field stores an empty
		// string.
		txtFldURL.textProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				prop.setProperty("sig.ef.cfg.ocsp.url", newValue);
				saveConfig();
			}
		});

		txtFldCRT.setText(StrOCSPCrt);
		// Read-only, so the certificate name changes only through the chooser below, which keeps
		// crt and crtPath in step.
		txtFldCRT.setEditable(false);
		btnOCSP.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {

				FileChooser fc = new FileChooser();
				// Returns null when the dialog is cancelled. Passing the primary stage as owner
				// blocks that window while the dialog is open.
				File file = fc.showOpenDialog(mainApp.getPrimaryStage());
				if (file != null) {

					// The name and the folder are stored as separate keys. Choosing /certs/x.cer
					// stores crt "x.cer" and crtPath "/certs".
					txtFldCRT.setText(file.getName());
					prop.setProperty("sig.ef.cfg.ocsp.crt", file.getName());
					prop.setProperty("sig.ef.cfg.ocsp.crtPath", file.getParent());
					saveConfig();
				}

			}
		});	

		// A CheckBox action fires on user interaction, not on setSelected, so the initial fill
		// above does not save.
		chkOCSP.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {

				boolean enb = chkOCSP.isSelected();

				if(enb){
					// Stored as "1" or "0", the same encoding that initialize reads back to decide
					// the box state.
					prop.setProperty("sig.ef.cfg.ocsp.active", "1");
				}else{
					prop.setProperty("sig.ef.cfg.ocsp.active", "0");
				}

				saveConfig();

			}
		});	

	}



	/**
	 * Rewrites the file from what it holds now, with the sig.ef.cfg.* keys of this screen taken
	 * from the in-memory properties, so the signing screen's keys are kept. Errors are printed
	 * and not passed on, so callers carry on as if the save worked.
	 */
	private void saveConfig(){

		try {

			// The file is re-read on each save, so keys outside the sig.ef.cfg. prefix are kept
			// even if other code changed them after this screen loaded.
			File f = new File(StrHomeProp);
			Properties propFile = new Properties();
			try (FileInputStream FIS = new FileInputStream(f)) { propFile.load(FIS); }
			// Keys in the prefix overwrite the file's values one by one. A key that is only in the
			// file is kept, so nothing here removes a setting. For example, a file with a.b=1 and
			// sig.ef.cfg.ocsp.active=1, saved after the box is cleared, ends with a.b=1 and
			// sig.ef.cfg.ocsp.active=0.
			for (String StrKey : prop.stringPropertyNames())
				if (StrKey.startsWith("sig.ef.cfg.")) propFile.setProperty(StrKey, prop.getProperty(StrKey));
			FileOutputStream FOS = new FileOutputStream(f);
			// store writes "=)" as a header comment and then a timestamp comment, followed by
			// every key with escaping applied. Key order in the file is not preserved between
			// saves.
			propFile.store(FOS, "=)");

		} catch (Exception e) {
			System.out.println("Problema cargando properties de configuracion: " + e.getMessage());
			e.printStackTrace();
		}

	}
	
	// Writes the bundled CA certificates into the work folder when they are missing
	private void checkCACerts(){
		
		try {
				
			String StrUsrHome = System.getProperty("user.home");
			// The same HDSAgent folder that StrHomeProp points into, built here with File instead
			// of string concatenation.
			File FlWORK = new File(StrUsrHome, "HDSAgent");
			
			// The names map in order to StrAC3, StrAC4, StrAC5 and StrAC6 below. Index 0 is also
			// the default crt value set in initialize.
			String [] aStr = {	"AC3_SAT.cer", "AC4_SAT.cer", "AC5_SAT.cer", "AC6_SAT.cer" };
			
			File fc1 = new File(FlWORK, aStr[0]);					
			File fc2 = new File(FlWORK, aStr[1]);
			File fc3 = new File(FlWORK, aStr[2]);
			File fc4 = new File(FlWORK, aStr[3]);
			
			// Each file is checked on its own, and an existing file is never overwritten, so a
			// certificate the user replaced on disk stays as it is. Only missing files get the
			// decoded bytes.
			if(!fc1.exists()){
				byte [] abc1 = Base64.decodeBase64(StrAC3);
				FileOutputStream fos = new FileOutputStream(fc1);
				fos.write(abc1);
				fos.close();
			}
			
			if(!fc2.exists()){
				byte [] abc1 = Base64.decodeBase64(StrAC4);
				FileOutputStream fos = new FileOutputStream(fc2);
				fos.write(abc1);
				fos.close();
			}
			
			if(!fc3.exists()){
				byte [] abc1 = Base64.decodeBase64(StrAC5);
				FileOutputStream fos = new FileOutputStream(fc3);
				fos.write(abc1);
				fos.close();
			}			
			
			if(!fc4.exists()){
				byte [] abc1 = Base64.decodeBase64(StrAC6);
				FileOutputStream fos = new FileOutputStream(fc4);
				fos.write(abc1);
				fos.close();
			}
				
			
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

	}


	/**
	 * Lets other code supply the application before the view loads. initialize then replaces the
	 * value with Main.instance().
	 */
	public static void setMainApp(Main ma) {
		mainApp = ma;
	}


}
