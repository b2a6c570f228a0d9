/*
 * Shows a fixed privacy-policy text in a full-screen WebView, with a back image that closes the
 * screen. onCreate wires the back click, builds the HTML in one string literal and loads it into
 * the layout's WebView with no network fetch. No state is kept between calls.
 */
package com.yd.groundmate;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

/**
 * Activity bound to the activity_privacy_condition layout. The text it shows lives entirely inside
 * onCreate, so changing the policy means editing the string there.
 */
public class Terms_ANd_Condition extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain both img_tnc_back and webView1. findViewById returns null for a
		// missing id, which would throw on the setOnClickListener or getSettings call below.
		setContentView(R.layout.activity_privacy_condition);




		// The back image is the screen's own close control, and it behaves like the system back
		// action for this activity.
		findViewById(R.id.img_tnc_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing removes this activity from the back stack and returns to whichever
				// screen started it.
				finish();
			}
		});


		// The policy is stored as concatenated HTML fragments. The literal \n sequences are only
		// whitespace to the HTML renderer, so visible line breaks come from the <p> and <br />
		// tags alone. Quotes inside href attributes are escaped as \". Sections one to seven are
		// bold paragraphs, but the final "QUESTIONS OR CONCERNS" block sits inside <ol><li>, so
		// the renderer draws its own list marker before it. The text contains non-ASCII characters
		// such as curly quotes and bullet points, and these display correctly only because the
		// load below declares utf-8.
		String html = "<html><body><p><b>GROUND MATE</b></p>\n\n" +
				"<p><b>Privacy Policy</b></p>\n\n" +
				"<p><br />\n<br />\n" +
				"We at GROUND MATE know that YOU care about how your personal information is used and shared, " +
				"and we take your privacy very seriously. Please read the following to learn more about our Privacy Policy. " +
				"</p>\n\n<p><b>By using GROUND MATE and </b><a href=\"http://www.appsite.example/\"><b>WWW.APPSITE.EXAMPLE</b></a><b>, " +
				"and any other linked pages, features, content, or any other services we offer from time to time by in " +
				"connection therewith (collectively, the \"APPLICATION or APP\"), you acknowledge that you accept the practices " +
				"and policies outlined in this Privacy Policy, and you hereby consent that we will collect, use, and share " +
				"your information in the following ways.</b></p>" +
				"\n\n<p><b>1- WHAT DOES THIS PRIVACY POLICY COVER?</b><br />\n<br />\n" +
				"This Privacy Policy covers our treatment of personally identifiable information (\"Personal Information\") " +
				"that we gather when you are accessing or using our APP. This policy does not apply to the practices of companies " +
				"that we do not own or control, or to individuals that we do not employ or manage. " +
				"<b>Information you choose to disclose publicly on the APP (i.e., information which is viewable to other APP users) " +
				"will not be considered Personal Information.</b></p>\n\n<p>Company does not knowingly collect or solicit " +
				"Personal Information from anyone under the age of 13 or knowingly allow such persons to register. " +
				"If you are under 13, please do not attempt to register for the APP or send any information about yourself to us, " +
				"including your name, address, telephone number, or email address. No one under age 13 may provide any personal " +
				"information to Company or on the APP. In the event that we learn that we have collected personal information from " +
				"a child under age 13 without verification of parental consent, we will delete that information as quickly as possible. " +
				"If you believe that we might have any information from or about a child under 13, please contact us at privacy@appsite.example " +
				"</p>\n\n<p><b>2- WHAT INFORMATION DOES COMPANY COLLECT?</b><br />\n<br />\n" +
				"We gather various types of Personal Information from our users, as explained more fully below. We may use this " +
				"Personal Information to personalize and improve our services, to allow our users to set up a user account " +
				"and profile, to contact users, to fulfill your requests for certain products and services, to analyze how " +
				"users utilize the Website, and as otherwise set forth in this Privacy Policy. We may share certain types of " +
				"Personal Information with third parties (as set forth in this Section and in Section III below). We collect " +
				"the following types of information: </p>\n\n<p> <b>a) Information You Provide to Us:</b> </p>\n\n<p>We receive " +
				"and store any information you knowingly provide to us. For example, during the registration process, we collect " +
				"Personal Information such as your name, user name, email address, phone number, browser information, and " +
				"third-party account credentials. If you provide your third-party account credentials to us, you are consenting " +
				"to have the information in those accounts (“Third Party Account Information”) transmitted into your account with us, " +
				"and that Third Party Account Information is covered by this Privacy Policy. We may collect other Personal Information " +
				"you provide us through your use of our services, such as notes you compose about your contacts; however, these private " +
				"notes will not be shared with other Website users, unless you choose to share them. You can choose not to provide us with " +
				"certain information, but then you may not be able to take advantage of many of our special features. </p>\n\n<p><br />\n" +
				"<br />\n</p>\n\n<p> <b>b) Information Collected Automatically:</b> </p>\n\n<p><br />\n" +
				"• Whenever you interact with our Website, we automatically receive and record information on our server logs from " +
				"your browser including your IP address, “cookie” information, and the page you requested. <br />\n<br />\n" +
				"• “Cookies” are identifiers that tell us how and when pages in our site are visited and by how many people. " +
				"Our advertising partners may also transmit cookies to your device, when you click on ads that appear on our app. " +
				"This Privacy Policy does not cover the use of cookies by any advertisers. <br />\n<br />\n" +
				"• When we collect usage information (such as the numbers and frequency of visitors to our site), we only use this " +
				"data in aggregate form, and not in a manner that would identify you personally. For example, this aggregate data " +
				"tells us how often customers use parts of the Website, so that we can make the Website appealing to as many customers " +
				"as possible. We may also provide this aggregate information to our partners, so that they can understand how often " +
				"people use their services and our Website, so that they, too, can provide you with an optimal online experience. " +
				"We never disclose aggregate information to a partner in a manner that would identify you personally. </p>\n\n<p> " +
				"<b>c) E-mail and Other Communications:</b> <br />\n<br />\n" +
				"We may contact you, by email or other means; for example, we may send you promotional offers on behalf of other " +
				"businesses, or communicate with you about your use of the Website. If you do not want to receive email or other " +
				"mail from us, please indicate your preference through your account settings. Also, we may receive a confirmation when " +
				"you open an email from us. This confirmation helps us make emails more interesting and improve our service. </p>\n\n<p>" +
				"<br />\n<br />\n</p>\n\n<p><b>3- WILL COMPANY SHARE ANY OF THE INFORMATION IT RECEIVES?</b></p>" +
				"\n\n<p><br />\nWe neither rent nor sell your Personal Information to anyone. We share your Personal Information with " +
				"third parties only as described below. </p>\n\n<p> <b>a) Advertisers:</b> <br />\n<br />\n" +
				"We may allow advertisers to choose the demographic information of users who will see their advertisements and " +
				"we may provide information we have collected from you to an advertiser in non-personally-identifiable form, in order " +
				"for that advertiser to select the appropriate audience for its advertisements. For example, we might use your interest " +
				"in buying a home to show you ads for mortgage brokers, but we do not tell the mortgage brokerage company who you are, " +
				"nor does the mortgage brokerage ever see the Personal Information in your account. </p>\n\n<p> " +
				"<b>b) Affiliated Businesses and Third Party Websites We Do Not Control:</b> </p>\n\n<p>In certain situations, " +
				"businesses or third party apps/website we’re affiliated with may sell items or provide services to you through " +
				"the App (either alone or jointly with us). We may, for example, sell products or provide services jointly with " +
				"affiliated businesses, or work with third party apps to enhance your online experience. You can recognize when an " +
				"affiliated business is associated with such a transaction or service, and we will share your Personal Information " +
				"with that affiliated business only to the extent that it is related to such transaction or service. One such service " +
				"may include the ability for you to choose to automatically transmit information you input on the App to your profile " +
				"on a third party app. We have no control over the policies and practices of third party apps as to privacy or anything else, " +
				"so if you choose to allow the automatic transmissions discussed above, please review all third party apps’ policies before " +
				"engaging in such automatic transmissions on the APP. </p>\n\n<p> <b>c) Agents:</b> <br />\n<br />\n" +
				"We employ other companies and people to perform tasks on our behalf and need to share your information with them to " +
				"provide products or services to you. Unless we tell you differently, our agents do not have any right to use the " +
				"Personal Information we share with them beyond what is necessary to assist us. For example, if you were to engage in " +
				"a credit card transaction via the APP, we would need to allow a credit card processing company to verify the transaction; " +
				"however, that company would only be authorized to use your credit card information to the extent we needed their assistance " +
				"in completing your transaction. </p>\n\n<p> <b>d) Business Transfers: </b> </p>\n\n<p>We may choose to buy " +
				"or sell assets. In these types of transactions, customer information is typically one of the business assets " +
				"that is transferred. Also, if we (or substantially all of our assets) are acquired, or if we are reorganized " +
				"or go through some other change of control, Personal Information would be one of the assets transferred to or " +
				"acquired by a third party. We will try to give you advance notice if your Personal Information will be transferred " +
				"to a third party in this manner, so that you can delete your account with us if you choose. </p>" +
				"\n\n<p> <b>e) Protection of Company and Others:</b> <br />\n<br />\n" +
				"We may release Personal Information when we believe in good faith that release is necessary to comply with that law; " +
				"enforce or apply our conditions of use and other agreements; or protect the rights, property, or safety of Company, " +
				"our employees, our users, or others. This includes exchanging information with other companies and organizations " +
				"for fraud protection and credit risk reduction. </p>\n\n<p> <b>f) With Your Consent:</b> </p>" +
				"\n\n<p>Except as set forth above, you will be notified when your Personal Information may be shared " +
				"with third parties, and will be able to prevent the sharing of this information. </p>" +
				"\n\n<p><b>4- IS PERSONAL INFORMATION ABOUT ME SECURE?</b><br />\n<br />\n" +
				"Your account is protected by a password for your privacy and security. You need to prevent unauthorized " +
				"access to your account and Personal Information by selecting and protecting your password appropriately.</p>" +
				"\n\n<p>We endeavor to protect the privacy of your account and other Personal Information we hold in our records, " +
				"but we cannot guarantee complete security. Unauthorized entry or use, hardware or software failure, and other factors, " +
				"may compromise the security of user information at any time. <br />\n<br />\n" +
				"The APP may contain links to other sites. We are not responsible for the privacy policies and/or practices on other " +
				"sites. When following a link to another site you should read that site’s privacy policy. </p>" +
				"\n\n<p><b>5- WHAT PERSONAL INFORMATION CAN I ACCESS?</b><br />\n<br />\n" +
				"Through your account settings, you may access and, in some cases, change or delete certain information " +
				"you’ve provided to us. The information you can view and update through your account may change as the APP changes. " +
				"If you have any questions about viewing or updating information we have on file about you, please contact us " +
				"at <a href=\"mailto:privacy@mailhost.example\">privacy@</a>appsite<a href=\"mailto:privacy@mailhost.example\">.example " +
				"</a>. </p>\n\n<p><b>6- WHAT CHOICES DO I HAVE?</b></p>" +
				"\n\n<p>• You can always opt not to disclose information to use, but keep in mind some information may be needed " +
				"to take advantage of some of our special features. <br />\n<br />\n" +
				"• You may be able to add or update certain information as explained in Section V above. When you update information, " +
				"however, we may maintain a copy of the unrevised information in our records. </p>" +
				"\n\n<p>• You may request deletion of your account by sending an e-mail to <a href=\"mailto:privacy@mailhost.example\">privacy@</a>appsite<a href=\"mailto:privacy@mailhost.example\">.example " +
				"</a>. Please note that some information may remain in our private records after deletion of your account. " +
				"We may use any aggregated data derived from or incorporating your personal information after you delete your account, " +
				"but not in a manner that would identify you personally. </p>\n\n<p>• If you do not wish to receive email or other " +
				"mail from us, contact us at <a href=\"mailto:support@mailhost.example\">support@</a>appsite<a href=\"mailto:support@mailhost.example\">.example " +
				"</a>. Please note that if you do not want to receive legal notices from us, such as this Privacy Policy, " +
				"those legal notices will still govern your use of the APP, and you are responsible for reviewing such legal notices " +
				"for changes. </p>\n\n<p><b>7- CHANGES TO THIS PRIVACY POLICY</b><br />\n<br />\n" +
				"We may amend this Privacy Policy from time to time. Use of information we collect now is subject to the Privacy " +
				"Policy in effect at the time such information is used. If we make changes in the way we use Personal Information, " +
				"we will notify you by posting an announcement on our APP or sending you an email. You are bound by any changes to " +
				"the Privacy Policy when you use the APP after such changes have been first posted. </p>\n\n<p><br />\n" +
				"</p>\n\n<ol> <li><p><b>QUESTIONS OR CONCERNS</b><br />\n<br />\n" +
				"If you have any questions or concerns regarding our privacy policies, please send us a detailed message to " +
				"<a href=\"mailto:privacy@mailhost.example\">privacy@</a>appsite<a href=\"mailto:privacy@mailhost.example\">.example" +
				"</a>. We will make every effort to resolve your concerns. </p>\n\n</li>\n</ol><p><br />\n<br />\n" +
				"<i>Effective: FEB 12, 2017</i></p>\n\n<p><br />\n<br />\n</p>\n</body></html>";
		// MIME type passed to the WebView so it parses the string as an HTML document rather than
		// plain text.
		String mime = "text/html";
		// Character encoding used to interpret the string's characters, including the typographic
		// quotes and bullets in the text. A different charset could show them as garbled symbols.
		String encoding = "utf-8";
		// The cast throws ClassCastException if webView1 in the layout is not a WebView.
		WebView myWebView = (WebView) findViewById(R.id.webView1);
		// This setting applies to content loaded after it, so it must come before
		// loadDataWithBaseURL to affect this page.
		myWebView.getSettings().setJavaScriptEnabled(true);
		// The WebView background is fully transparent, so whatever lies behind it in the layout
		// shows through.
		myWebView.setBackgroundColor(Color.TRANSPARENT);
		// With a null base URL, the page is treated as about:blank, so any relative link in the
		// HTML would not resolve. The absolute http and mailto links still work. With no
		// WebViewClient set, tapping them asks the system to pick an app to handle the URL instead
		// of navigating inside this WebView. Unlike loadData, this method takes the string as-is,
		// so characters such as '#' and '%' need no escaping. The null history URL also records
		// the entry as about:blank.
		myWebView.loadDataWithBaseURL(null, html, mime, encoding, null);

	}
}
