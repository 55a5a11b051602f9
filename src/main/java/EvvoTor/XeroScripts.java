/*
 * Builds, once when the class loads, a two-level lookup of script texts. The outer static table
 * maps the upper-cased product name XERO to an inner table whose keys are upper-cased file names
 * and whose values are whole XML script documents held as Java strings. Keys ending in .RSD hold
 * table definitions with column attributes and per-method handlers, and keys ending in .RSB hold
 * single procedures for attachments and OAuth tokens. Callers get an instance only through
 * getDefault or forProduct, which hand it the product's inner table by reference, so every
 * instance for XERO reads one shared table. getScript, hasScript and getScriptNames then read that
 * table, upper-casing any name before matching it.
 */
package EvvoTor;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Instances carry no state beyond the scripts reference, and no method here writes to an inner
 * table after the static block finishes, so once the class is loaded every lookup only reads.
 * Lookups use the exact upper-cased key with its extension included: INVOICES.RSD is found, while
 * INVOICES or INVOICES.RSB is not. A product name with no entry yields an instance whose table is
 * empty rather than null, so callers never have to null-check the instance itself.
 */
public class XeroScripts {

  // Script tables keyed by upper-cased product name, then by upper-cased script file name.
  private static Hashtable<String, Hashtable<String, String>> productScripts =
      new Hashtable<String, Hashtable<String, String>>();
  static {
    // Holds whichever product's inner table is being filled. The static block fills only one
    // table, for XERO, and every put below goes through this variable.
    Hashtable<String, String> s;

    // A fresh inner table, so the XERO scripts share storage with no other product's entries.
    // Hashtable rejects null keys and null values, so every name and script put below must be a
    // non-null literal.
    s = new Hashtable<String, String>();
    // Registering the inner table before filling it is enough, because the outer table keeps a
    // reference to this same object, so the puts that follow are visible through productScripts.
    // "Xero".toUpperCase() gives XERO, the same form forProduct builds from its argument, so
    // forProduct("xero") and forProduct("XERO") both find this entry. Putting the same key twice
    // below would silently replace the earlier script, because Hashtable.put overwrites.
    productScripts.put("Xero".toUpperCase(), s);
    // Accounts table. Each script is one string built from fragments joined with no separator, so
    // each fragment must carry its own leading spaces and escaped quotes. The result is one XML
    // document: an outer rsb:script holding rsb:info column attrs, rsb:set lines for Resource and
    // RepeatElement, and one nested rsb:script per method. Here AccountId is the read-only key,
    // read from AccountID, and Code, Name and Type are required. GET and POST set Action to Get or
    // Post, call xeroadoXero with out toout and ignoreprefix xero, and push toout. MERGE and
    // DELETE throw code 500 instead.
    s.put("ACCOUNTS.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"Accounts\" description=\"Create and query accounts for a Xero organisation.\">"
            + "    <!-- Column definitions -->"
            + "    <attr name=\"AccountId\"               xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The unique, Xero-assigned identifier of the account.\"                                other:xPath=\"AccountID\" />"
            + "    <attr name=\"Code\"                    xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"Customer-defined alphanumeric account code. For example, 200 or SALES.\"/>"
            + "    <attr name=\"Name\"                    xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"Name of the account.\"/>"
            + "    <attr name=\"Type\"                    xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The account type. Valid values are BANK, CURRENT, CURRLIAB, DEPRECIATN, DIRECTCOSTS, EQUITY, EXPENSE, FIXED, LIABILITY, NONCURRENT, OTHERINCOME, OVERHEADS, PREPAYMENT, REVENUE, SALES, TERMLIAB, PAYGLIABILITY, SUPERANNUATIONEXPENSE, SUPERANNUATIONLIABILITY, and WAGESEXPENSE.\"/>"
            + "    <attr name=\"Description\"             xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Description of the account. All accounts except bank accounts return this element.\"/>"
            + "    <attr name=\"TaxType\"                 xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The tax type. For example, INPUT or NONE.\"/>"
            + "    <attr name=\"EnablePaymentsToAccount\" xs:type=\"boolean\"  readonly=\"false\" required=\"false\" desc=\"Describes whether the account can have payments applied to it.\"/>"
            + "    <attr name=\"ShowInExpenseClaims\"     xs:type=\"boolean\"  readonly=\"false\" required=\"false\" desc=\"Describes whether the account code is available for use with expense claims.\"/>"
            + "    <attr name=\"Class\"                   xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The account class type. For example, ASSET or EQUITY.\"/>"
            + "    <attr name=\"Status\"                  xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The account status code.\"/>"
            + "    <attr name=\"SystemAccount\"           xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"Returned only for system accounts, such as DEBTORS, CREDITORS, etc.\"/>"
            + "    <attr name=\"BankAccountNumber\"       xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The bank account number associated with the account. BANK account types only.\"/>"
            + "    <attr name=\"CurrencyCode\"            xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The currency code associated with the account. BANK account types only.\"/>"
            + "    <attr name=\"ReportingCode\"           xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The reporting code. Only available for NZ organisations.\"/>"
            + "    <attr name=\"ReportingCodeName\"       xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The reporting code name. Only available for NZ organisations.\"/>"
            + "    <attr name=\"UpdatedDateUTC\"          xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"Timestamp of the last change to the user record.\"/>"
            + "  </rsb:info>"
            + "    <!-- Important table information -->"
            + "    <rsb:set attr=\"Resource\"      value=\"Accounts\" />"
            + "  <rsb:set attr=\"RepeatElement\" value=\"/Response/Accounts/Account\" />"
            + "    <!-- Operation definitions -->"
            + "  <rsb:script method=\"GET\">" + "    <rsb:set attr=\"Action\"   value=\"Get\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"POST\">" + "    <rsb:set attr=\"Action\"   value=\"Post\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"MERGE\">" + "    <rsb:set attr=\"Action\"   value=\"Merge\" />"
            + "    <rsb:throw code='500' desc='UPDATE is not supported by the Xero API for Accounts.' />"
            + "  </rsb:script>" + "    <rsb:script method=\"DELETE\">"
            + "    <rsb:set attr=\"Action\"   value=\"Delete\" />"
            + "    <rsb:throw code='500' desc='DELETE is not supported by the Xero API for Accounts.' />" +
            "  </rsb:script>"
            + "    </rsb:script>");

    // Bank transactions with line items. RepeatElement selects each BankTransaction and
    // SubRepeatElement each of its LineItem elements, and the columns named with a trailing # read
    // paths under LineItems/LineItem. Id, the key, and BankTransactionId both read
    // BankTransactionID, but only BankTransactionId is marked other:xeroId and writable. Type,
    // Contact_ContactName and the three BankAccount columns are required. Tracking columns
    // numbered 1 and 2 map to TrackingCategory[0] and [1], so TrackingCategory2_OptionName reads
    // LineItems/LineItem/Tracking/TrackingCategory[1]/Option. GET, POST and MERGE use the Accounts
    // call shape. DELETE throws code 500, and its message points to an update that sets Status to
    // DELETED.
    s.put("BANKTRANSACTIONS.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"BankTransactions\" description=\"Create, update, delete, and query bank transactions for a Xero organisation.\">"
            + "    <!-- Column definitions -->"
            + "    <attr name=\"Id\"                                        xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The line item index combined with the Id of the bank transaction.\"                                                                  other:xPath=\"BankTransactionID\" />"
            + "    <attr name=\"BankTransactionId\"                         xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of the bank transaction.\"                                                                                                    other:xPath=\"BankTransactionID\" other:xeroId=\"true\"/>"
            + "    <attr name=\"Type\"                                      xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The transaction type. Valid values are RECEIVE, SPEND, RECEIVE-OVERPAYMENT, RECEIVE-PREPAYMENT, RECEIVE-TRANSFER, SPEND-OVERPAYMENT, SPEND-PREPAYMENT, and SPEND-TRANSFER.\" />"
            + "    <attr name=\"Contact_ContactName\"                       xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The name of the contact associated with the transaction.\"                                                                           other:xPath=\"Contact/Name\" />"
            + "    <attr name=\"Contact_ContactId\"                         xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of the contact associated with the transaction.\"                                                                             other:xPath=\"Contact/ContactID\" />"
            + "    <attr name=\"BankAccount_AccountId\"                     xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The Id for the associated bank account.\"                                                                                            other:xPath=\"BankAccount/AccountID\" />"
            + "    <attr name=\"BankAccount_AccountName\"                   xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The Name for the associated bank account.\"                                                                                          other:xPath=\"BankAccount/Name\" />"
            + "    <attr name=\"BankAccount_Code\"                          xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The code for the associated bank account.\" />"
            + "    <attr name=\"LineItem_Description#\"                     xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"A description for the line item in the bank transaction.\"                                                                           other:xPath=\"LineItems/LineItem/Description\" />"
            + "    <attr name=\"LineItem_Quantity#\"                        xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The quantity of the subject of the line item. This value must be greater than or equal to 0.\"                                       other:xPath=\"LineItems/LineItem/Quantity\" />"
            + "    <attr name=\"LineItem_UnitAmount#\"                      xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The unit amount of the subject of the line item. This amount must be positive.\"                                                     other:xPath=\"LineItems/LineItem/UnitAmount\" />"
            + "    <attr name=\"LineItem_AccountCode#\"                     xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The code for the referenced account. Including this field is recommended when posting.\"                                             other:xPath=\"LineItems/LineItem/AccountCode\" />"
            + "    <attr name=\"LineItem_TaxType#\"                         xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The tax code for the transaction. This field is used as an override for the default tax code for the selected account.\"             other:xPath=\"LineItems/LineItem/TaxType\" />"
            + "    <attr name=\"LineItem_TaxAmount#\"                       xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The automatically calculated percentage of tax for the line amount, based on the tax rate.\"                                         other:xPath=\"LineItems/LineItem/TaxAmount\" />"
            + "    <attr name=\"LineItem_LineAmount#\"                      xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The amount of the line item. If either Quantity or UnitAmount are omitted, Xero will calculate the missing value from LineAmount.\"  other:xPath=\"LineItems/LineItem/LineAmount\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_CategoryId#\"    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                                      other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/TrackingCategoryID\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_CategoryName#\"  xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The name of a tracking category. The API allows two optional tracking categories to be defined.\"                                    other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/Name\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_OptionId#\"      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                                      other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/TrackingOptionID\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_OptionName#\"    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The option of a tracking category. The API allows two optional tracking categories to be defined.\"                                  other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/Option\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_Option_Stat#\"   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of a tracking category. The API allows two optional tracking categories to be defined.\"                                  other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/Status\" />"
            + "      <attr name=\"LineItem_TrackingCategory2_CategoryId#\"    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                                      other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/TrackingCategoryID\" />"
            + "    <attr name=\"LineItem_TrackingCategory2_CategoryName#\"  xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The name of a tracking category. The API allows two optional tracking categories to be defined.\"                                    other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/Name\" />"
            + "    <attr name=\"LineItem_TrackingCategory2_OptionId#\"      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                                      other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/TrackingOptionID\" />"
            + "    <attr name=\"LineItem_TrackingCategory2_OptionName#\"    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The option of a tracking category. The API allows two optional tracking categories to be defined.\"                                  other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/Option\" />"
            + "    <attr name=\"LineItem_TrackingCategory2_Option_Stat#\"   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of a tracking category. The API allows two optional tracking categories to be defined.\"                                  other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/Status\" />"
            + "      <attr name=\"IsReconciled\"                              xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"This field shows whether this transaction is reconciled.\" />"
            + "    <attr name=\"Date\"                                      xs:type=\"datetime\" readonly=\"false\" required=\"false\" desc=\"The date of the transaction.\" />"
            + "    <attr name=\"Reference\"                                 xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"An internal Xero reference for the transaction.\" />"
            + "    <attr name=\"CurrencyRate\"                              xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"Exchange rate to base currency when money is spent or received. For example, 0.7500. This field is used for only bank transactions not in the base currency. If this is not specified for non-base-currency accounts then either the user-defined rate or the XE.com daily rate will be used.\" />"
            + "    <attr name=\"URL\"                                       xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"A link to a source document.\" />"
            + "       <attr name=\"Status\"                                    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The bank transaction status code. The valid values are AUTHORISED and DELETED.\" />"
            + "    <attr name=\"SubTotal\"                                  xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The total of the transaction, excluding taxes.\" />"
            + "    <attr name=\"TotalTax\"                                  xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The tax on the bank transaction.\" />"
            + "    <attr name=\"Total\"                                     xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The total of the transaction, including tax.\" />"
            + "       <attr name=\"UpdatedDateUTC\"                            xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The date when the transaction was last updated.\" />"
            + "      <attr name=\"FullyPaidOnDate\"                           xs:type=\"datetime\" readonly=\"false\" required=\"false\" desc=\"The date when the transaction was fully paid.\" />"
            + "  </rsb:info>"
            + "    <!-- Important table information -->"
            + "    <rsb:set attr=\"Resource\"         value=\"BankTransactions\" />"
            + "  <rsb:set attr=\"RepeatElement\"    value=\"/Response/BankTransactions/BankTransaction\" />"
            + "  <rsb:set attr=\"SubRepeatElement\" value=\"/Response/BankTransactions/BankTransaction/LineItems/LineItem\" />"
            + "    <!-- Operation definitions -->" + "  <rsb:script method=\"GET\">" +
            "    <rsb:set attr=\"Action\"   value=\"Get\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"POST\">" + "    <rsb:set attr=\"Action\"   value=\"Post\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"MERGE\">" + "    <rsb:set attr=\"Action\"   value=\"Merge\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"DELETE\">"
            + "    <rsb:set attr=\"Action\"   value=\"Delete\" />"
            + "    <rsb:throw code='500' desc='DELETE is not supported.  To DELETE, send an update and set the status to DELETED.' />"
            + "  </rsb:script>" + "    </rsb:script>");

    // Bank transfers between two accounts. The info element has an empty description.
    // BankTransferId is the read-only key, read from BankTransferID. FromBankAccount_AccountId,
    // ToBankAccount_Code and Amount are required, while CurrencyRate, both bank transaction ids
    // and HasAttachments are read-only. Only GET and POST reach xeroadoXero. MERGE and DELETE each
    // throw code 500 with a not-supported message, so an existing transfer cannot be changed
    // through this script.
    s.put("BANKTRANSFERS.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"BankTransfers\" description=\"\">"
            + "    <!-- Column definitions -->"
            + "    <attr name=\"BankTransferId\"             xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The unique, Xero-assigned identifier for the bankTransfer.\" other:xPath=\"BankTransferID\" />"
            + "    <attr name=\"FromBankAccount_Code\"       xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The bank account code that you will be sending from.\"/>"
            + "    <attr name=\"FromBankAccount_AccountId\"  xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The bank account account Id that you will be sending from.\" other:xpath=\"FromBankAccount/AccountID\" />"
            + "    <attr name=\"FromBankAccount_Name\"       xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The bank account name that you will be sending from.\"/>"
            + "    <attr name=\"ToBankAccount_Code\"         xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The bank account code that you will be sending to.\"/>"
            + "    <attr name=\"ToBankAccount_AccountId\"    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The bank account account Id that you will be sending to.\"   other:xpath=\"ToBankAccount/AccountID\" />"
            + "    <attr name=\"ToBankAccount_Name\"         xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The bank account name that you will be sending to.\"/>"
            + "    <attr name=\"Amount\"                     xs:type=\"double\"   readonly=\"false\" required=\"true\"  desc=\"The amount of the money to transfer.\"/>"
            + "    <attr name=\"Date\"                       xs:type=\"datetime\" readonly=\"false\" required=\"false\" desc=\"The date of the transfer YYYY-MM-DD.\" />"
            + "    <attr name=\"CurrencyRate\"               xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The currency rate.\" />"
            + "    <attr name=\"FromBankTransactionID\"      xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The Bank Transaction ID for the source account.\"            other:xpath=\"FromBankTransactionID\" />"
            + "    <attr name=\"ToBankTransactionID\"        xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The Bank Transaction ID for the destination account.\"       other:xpath=\"ToBankTransactionID\"/>"
            + "    <attr name=\"HasAttachments\"             xs:type=\"boolean\"  readonly=\"true\"  required=\"false\" desc=\"Boolean to indicate if a Bank Transfer has an attachment.\" />"
            + "      </rsb:info>"
            + "    <!-- Important table information -->"
            + "    <rsb:set attr=\"Resource\"      value=\"BankTransfers\" />"
            + "  <rsb:set attr=\"RepeatElement\" value=\"/Response/BankTransfers/BankTransfer\" />"
            + "    <!-- Operation definitions -->" + "  <rsb:script method=\"GET\">" +
            "    <rsb:set attr=\"Action\"   value=\"Get\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"POST\">" + "    <rsb:set attr=\"Action\"   value=\"Post\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"MERGE\">" + "    <rsb:set attr=\"Action\"   value=\"Merge\" />"
            + "    <rsb:throw code='500' desc='UPDATE is not supported by the Xero API for BankTransfers.' />"
            + "  </rsb:script>" + "    <rsb:script method=\"DELETE\">"
            + "    <rsb:set attr=\"Action\"   value=\"Delete\" />"
            + "    <rsb:throw code='500' desc='DELETE is not supported by the Xero API for BankTransfers.' />"
            + "  </rsb:script>" + "    </rsb:script>");

    // Branding themes, served by a GET handler only; no POST, MERGE or DELETE block is defined.
    // BrandingThemeId is the key, read from BrandingThemeID, and SortOrder is an int column. Most
    // columns carry readonly false, but no handler in this script writes them.
    s.put("BRANDINGTHEMES.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"BrandingThemes\" description=\"Query branding themes for a Xero organisation.\">"
            + "    <!-- Column definitions -->"
            + "    <attr name=\"BrandingThemeId\" xs:type=\"string\"   readonly=\"false\" key=\"true\"       desc=\"The unique Xero identifier for the branding theme.\" other:xPath=\"BrandingThemeID\" />"
            + "    <attr name=\"Name\"            xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The name of the branding theme.\" />"
            + "    <attr name=\"SortOrder\"       xs:type=\"int\"      readonly=\"false\" required=\"false\" desc=\"The ranked order of the branding theme. The value for the default branding theme is 0.\" />"
            + "    <attr name=\"CreatedDateUTC\"  xs:type=\"datetime\" readonly=\"false\" required=\"false\" desc=\"The timestamp when the branding theme was created.\" />"
            + "    <attr name=\"UpdatedDateUTC\"  xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"Timestamp of the last change to the branding theme.\"/>"
            + "  </rsb:info>"
            + "    <!-- Important table information -->"
            + "  <rsb:set attr=\"Resource\"      value=\"BrandingThemes\" />"
            + "  <rsb:set attr=\"RepeatElement\" value=\"/Response/BrandingThemes/BrandingTheme\" />"
            + "    <!-- Operation definitions -->" + "  <rsb:script method=\"GET\">" +
            "    <rsb:set attr=\"Action\"   value=\"Get\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>" +
            "  </rsb:script>");

    // Contact groups. The desc of ContactIds# calls it a delimited list of contact ids, and its
    // path reads the ContactID of each Contacts/Contact inside a group. No SubRepeatElement is
    // set. rows@next is declared as an input element, not an attr, alongside the columns. Name is
    // the only required column. GET, POST and MERGE use the Accounts call shape. DELETE throws
    // code 500.
    s.put("CONTACTGROUPS.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"ContactGroups\" description=\"Create, update, and query contact groups for a Xero organisation.\">"
            + "    <!-- Column definitions -->"
            + "    <attr name=\"ContactGroupId\"    xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The unique Xero identifier for the contact group.\"               other:xPath=\"ContactGroupID\" />"
            + "    <attr name=\"Name\"              xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The contact group name.\" />"
            + "    <attr name=\"Status\"            xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of the contact group.\" />"
            + "    <attr name=\"ContactIds#\"       xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Delimited list of the contact Ids of the contacts in the group.\" other:xPath=\"Contacts/Contact/ContactID\" />"
            + "                                       <input name=\"rows@next\"        xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"An input used internally to determine whether to get the next page of results.\" />"
            + "  </rsb:info>"
            + "    <!-- Important table information -->"
            + "    <rsb:set attr=\"Resource\"      value=\"ContactGroups\" />"
            + "  <rsb:set attr=\"RepeatElement\" value=\"/Response/ContactGroups/ContactGroup\" />"
            + "    <!-- Operation definitions -->" + "  <rsb:script method=\"GET\">" +
            "    <rsb:set attr=\"Action\"   value=\"Get\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"POST\">" + "    <rsb:set attr=\"Action\"   value=\"Post\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"MERGE\">" + "    <rsb:set attr=\"Action\"   value=\"Merge\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"DELETE\">"
            + "    <rsb:set attr=\"Action\"   value=\"Delete\" />"
            + "    <rsb:throw code='500' desc='DELETE is not supported by the Xero API for Contact Groups.' />"
            + "  </rsb:script>" + "    </rsb:script>");

    // Contacts, the widest table here. Numbered column groups map to zero-based indexes:
    // ContactPerson1 to 4 read ContactPerson[0] to [3], so ContactPerson3_EmailAddress reads
    // ContactPersons/ContactPerson[2]/EmailAddress. Street and POBox addresses sit at Address[0]
    // and [1], and the DDI, Default, Fax and Mobile phones at Phone[0] to [3]. Each of these
    // columns also carries an other:category, such as AddressType=STREET or PhoneType=MOBILE. Page
    // is set to 1 and rows@next is declared as an input. GET, POST and MERGE use the Accounts call
    // shape. DELETE throws code 500.
    s.put("CONTACTS.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"Contacts\" description=\"Create, update, and query contacts for a Xero organisation.\">"
            + "    <!-- Column definitions -->"
            + "    <attr name=\"ContactId\"                               xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The unique Xero identifier for the contact.\"                                             other:xPath=\"ContactID\" />"
            + "    <attr name=\"Name\"                                    xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The contact name.\" />"
            + "    <attr name=\"AccountNumber\"                           xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The account number associated with the contact.\" />"
            + "    <attr name=\"ContactNumber\"                           xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"An identifier from an external system. Although this field is read-only on the Xero contact screen, it can be updated via the API.\" />"
            + "    <attr name=\"ContactStatus\"                           xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of the contact. Available status types are ACTIVE or DELETED.\" />"
            + "    <attr name=\"FirstName\"                               xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The first name of the contact. The maximum length of this field is 255 characters.\" />"
            + "    <attr name=\"LastName\"                                xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The last name of the contact. The maximum length of this field is 255 characters.\" />"
            + "    <attr name=\"EmailAddress\"                            xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The email address of the contact. The maximum length of this field is 500 characters.\" />"
            + "    <attr name=\"SkypeUserName\"                           xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Skype username of the contact.\" />"
            + "    <attr name=\"ContactPerson1_FirstName\"                xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"First name of contact person.\"                                                           other:xPath=\"ContactPersons/ContactPerson[0]/FirstName\" />"
            + "    <attr name=\"ContactPerson1_LastName\"                 xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Last name of contact person.\"                                                            other:xPath=\"ContactPersons/ContactPerson[0]/LastName\" />"
            + "    <attr name=\"ContactPerson1_EmailAddress\"             xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Email address name of contact person.\"                                                   other:xPath=\"ContactPersons/ContactPerson[0]/EmailAddress\" />"
            + "    <attr name=\"ContactPerson1_IncludeInEmails\"          xs:type=\"boolean\"  readonly=\"false\" required=\"false\" desc=\"Whether to include contact person in emails.\"                                            other:xPath=\"ContactPersons/ContactPerson[0]/IncludeInEmails\" />"
            + "    <attr name=\"ContactPerson2_FirstName\"                xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"First name of contact person.\"                                                           other:xPath=\"ContactPersons/ContactPerson[1]/FirstName\" />"
            + "    <attr name=\"ContactPerson2_LastName\"                 xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Last name of contact person.\"                                                            other:xPath=\"ContactPersons/ContactPerson[1]/LastName\" />"
            + "    <attr name=\"ContactPerson2_EmailAddress\"             xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Email address name of contact person.\"                                                   other:xPath=\"ContactPersons/ContactPerson[1]/EmailAddress\" />"
            + "    <attr name=\"ContactPerson2_IncludeInEmails\"          xs:type=\"boolean\"  readonly=\"false\" required=\"false\" desc=\"Whether to include contact person in emails.\"                                            other:xPath=\"ContactPersons/ContactPerson[1]/IncludeInEmails\" />"
            + "    <attr name=\"ContactPerson3_FirstName\"                xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"First name of contact person.\"                                                           other:xPath=\"ContactPersons/ContactPerson[2]/FirstName\" />"
            + "    <attr name=\"ContactPerson3_LastName\"                 xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Last name of contact person.\"                                                            other:xPath=\"ContactPersons/ContactPerson[2]/LastName\" />"
            + "    <attr name=\"ContactPerson3_EmailAddress\"             xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Email address name of contact person.\"                                                   other:xPath=\"ContactPersons/ContactPerson[2]/EmailAddress\" />"
            + "    <attr name=\"ContactPerson3_IncludeInEmails\"          xs:type=\"boolean\"  readonly=\"false\" required=\"false\" desc=\"Whether to include contact person in emails.\"                                            other:xPath=\"ContactPersons/ContactPerson[2]/IncludeInEmails\" />"
            + "    <attr name=\"ContactPerson4_FirstName\"                xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"First name of contact person.\"                                                           other:xPath=\"ContactPersons/ContactPerson[3]/FirstName\" />"
            + "    <attr name=\"ContactPerson4_LastName\"                 xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Last name of contact person.\"                                                            other:xPath=\"ContactPersons/ContactPerson[3]/LastName\" />"
            + "    <attr name=\"ContactPerson4_EmailAddress\"             xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Email address name of contact person.\"                                                   other:xPath=\"ContactPersons/ContactPerson[3]/EmailAddress\" />"
            + "    <attr name=\"ContactPerson4_IncludeInEmails\"          xs:type=\"boolean\"  readonly=\"false\" required=\"false\" desc=\"Whether to include contact person in emails.\"                                            other:xPath=\"ContactPersons/ContactPerson[3]/IncludeInEmails\" />"
            + "    <attr name=\"BankAccountDetails\"                      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The bank account number of the contact.\" />"
            + "    <attr name=\"TaxNumber\"                               xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The region-specific tax number of the contact: the ABN (Australia), GST (New Zealand), VAT (UK), or Tax Id Number (US and global).\" />"
            + "    <attr name=\"AccountsReceivableTaxType\"               xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The default tax type used for the contact on accounts-receivable invoices.\" />"
            + "    <attr name=\"AccountsPayableTaxType\"                  xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The default tax type used for the contact on accounts-payable invoices.\" />"
            + "    <attr name=\"Street_AddressLine1\"                     xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Line 1 of the address.\"                                                                  other:xPath=\"Addresses/Address[0]/AddressLine1\" other:category=\"AddressType=STREET\"/>"
            + "    <attr name=\"Street_AddressLine2\"                     xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Line 2 of the address.\"                                                                  other:xPath=\"Addresses/Address[0]/AddressLine2\" other:category=\"AddressType=STREET\"/>"
            + "    <attr name=\"Street_AddressLine3\"                     xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Line 3 of the address.\"                                                                  other:xPath=\"Addresses/Address[0]/AddressLine3\" other:category=\"AddressType=STREET\"/>"
            + "    <attr name=\"Street_AddressLine4\"                     xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Line 4 of the address.\"                                                                  other:xPath=\"Addresses/Address[0]/AddressLine4\" other:category=\"AddressType=STREET\"/>"
            + "    <attr name=\"Street_City\"                             xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The city.\"                                                                               other:xPath=\"Addresses/Address[0]/City\"         other:category=\"AddressType=STREET\"/>"
            + "    <attr name=\"Street_Region\"                           xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The region.\"                                                                             other:xPath=\"Addresses/Address[0]/Region\"       other:category=\"AddressType=STREET\"/>"
            + "    <attr name=\"Street_PostalCode\"                       xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The postal code.\"                                                                        other:xPath=\"Addresses/Address[0]/PostalCode\"   other:category=\"AddressType=STREET\"/>"
            + "    <attr name=\"Street_Country\"                          xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The country.\"                                                                            other:xPath=\"Addresses/Address[0]/Country\"      other:category=\"AddressType=STREET\"/>"
            + "    <attr name=\"Street_AttentionTo\"                      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The attention-to line of the address.\"                                                   other:xPath=\"Addresses/Address[0]/AttentionTo\"  other:category=\"AddressType=STREET\"/>"
            + "    <attr name=\"POBox_AddressLine1\"                      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Line 1 of the address.\"                                                                  other:xPath=\"Addresses/Address[1]/AddressLine1\" other:category=\"AddressType=POBOX\"/>"
            + "    <attr name=\"POBox_AddressLine2\"                      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Line 2 of the address.\"                                                                  other:xPath=\"Addresses/Address[1]/AddressLine2\" other:category=\"AddressType=POBOX\"/>"
            + "    <attr name=\"POBox_AddressLine3\"                      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Line 3 of the address.\"                                                                  other:xPath=\"Addresses/Address[1]/AddressLine3\" other:category=\"AddressType=POBOX\"/>"
            + "    <attr name=\"POBox_AddressLine4\"                      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Line 4 of the address.\"                                                                  other:xPath=\"Addresses/Address[1]/AddressLine4\" other:category=\"AddressType=POBOX\"/>"
            + "    <attr name=\"POBox_City\"                              xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The city.\"                                                                               other:xPath=\"Addresses/Address[1]/City\"         other:category=\"AddressType=POBOX\"/>"
            + "    <attr name=\"POBox_Region\"                            xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The region.\"                                                                             other:xPath=\"Addresses/Address[1]/Region\"       other:category=\"AddressType=POBOX\"/>"
            + "    <attr name=\"POBox_PostalCode\"                        xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The postal code.\"                                                                        other:xPath=\"Addresses/Address[1]/PostalCode\"   other:category=\"AddressType=POBOX\"/>"
            + "    <attr name=\"POBox_Country\"                           xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The country.\"                                                                            other:xPath=\"Addresses/Address[1]/Country\"      other:category=\"AddressType=POBOX\"/>"
            + "    <attr name=\"POBox_AttentionTo\"                       xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The attention-to line of the address.\"                                                   other:xPath=\"Addresses/Address[1]/AttentionTo\"  other:category=\"AddressType=POBOX\"/>"
            + "    <attr name=\"DDI_PhoneNumber\"                         xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The phone number without area or country code.\"                                          other:xPath=\"Phones/Phone[0]/PhoneNumber\"       other:category=\"PhoneType=DDI\"/>"
            + "    <attr name=\"DDI_PhoneAreaCode\"                       xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The area code.\"                                                                          other:xPath=\"Phones/Phone[0]/PhoneAreaCode\"     other:category=\"PhoneType=DDI\"/>"
            + "    <attr name=\"DDI_PhoneCountryCode\"                    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The country code.\"                                                                       other:xPath=\"Phones/Phone[0]/PhoneCountryCode\"  other:category=\"PhoneType=DDI\"/>"
            + "    <attr name=\"Default_PhoneNumber\"                     xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The phone number without area or country code.\"                                          other:xPath=\"Phones/Phone[1]/PhoneNumber\"       other:category=\"PhoneType=DEFAULT\"/>"
            + "    <attr name=\"Default_PhoneAreaCode\"                   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The area code.\"                                                                          other:xPath=\"Phones/Phone[1]/PhoneAreaCode\"     other:category=\"PhoneType=DEFAULT\"/>"
            + "    <attr name=\"Default_PhoneCountryCode\"                xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The country code.\"                                                                       other:xPath=\"Phones/Phone[1]/PhoneCountryCode\"  other:category=\"PhoneType=DEFAULT\"/>"
            + "    <attr name=\"Fax_PhoneNumber\"                         xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The phone number without area or country code.\"                                          other:xPath=\"Phones/Phone[2]/PhoneNumber\"       other:category=\"PhoneType=FAX\"/>"
            + "    <attr name=\"Fax_PhoneAreaCode\"                       xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The area code.\"                                                                          other:xPath=\"Phones/Phone[2]/PhoneAreaCode\"     other:category=\"PhoneType=FAX\"/>"
            + "    <attr name=\"Fax_PhoneCountryCode\"                    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The country code.\"                                                                       other:xPath=\"Phones/Phone[2]/PhoneCountryCode\"  other:category=\"PhoneType=FAX\"/>"
            + "    <attr name=\"Mobile_PhoneNumber\"                      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The phone number without area or country code.\"                                          other:xPath=\"Phones/Phone[3]/PhoneNumber\"       other:category=\"PhoneType=MOBILE\"/>"
            + "    <attr name=\"Mobile_PhoneAreaCode\"                    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The area code.\"                                                                          other:xPath=\"Phones/Phone[3]/PhoneAreaCode\"     other:category=\"PhoneType=MOBILE\"/>"
            + "    <attr name=\"Mobile_PhoneCountryCode\"                 xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The country code.\"                                                                       other:xPath=\"Phones/Phone[3]/PhoneCountryCode\"  other:category=\"PhoneType=MOBILE\"/>"
            + "    <attr name=\"UpdatedDateUTC\"                          xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The timestamp of when the contact was last updated.\" />"
            + "    <attr name=\"ContactGroupId#\"                         xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Displays which contact groups a contact is included in.\"                                 other:xPath=\"ContactGroups/ContactGroup/ContactGroupID\" />"
            + "    <attr name=\"IsSupplier\"                              xs:type=\"boolean\"  readonly=\"true\"  required=\"false\" desc=\"This field shows whether a contact has any accounts-payable (AP) invoices. This field is set automatically when an AP invoice is generated for a contact.\" />"
            + "    <attr name=\"IsCustomer\"                              xs:type=\"boolean\"  readonly=\"true\"  required=\"false\" desc=\"This field shows whether a contact has any accounts-receivable (AR) invoices. This field is set automatically when an AR invoice is generated for a contact.\" />"
            + "    <attr name=\"DefaultCurrency\"                         xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The default currency for the contact.\" />"
            + "    <attr name=\"Website\"                                 xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The website of the contact.\" />"
            + "    <attr name=\"BrandingThemeId#\"                        xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The Id of the branding theme.\"                                                           other:xPath=\"BrandingThemes/BrandingTheme/BrandingThemeID\" />"
            + "    <attr name=\"BatchPayments\"                           xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"Batch payment details for the contact.\" />"
            + "    <attr name=\"Discount\"                                xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The default discount rate for the contact.\" />"
            + "    <attr name=\"Balances_AccountsReceivable_Outstanding\" xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The outstanding and overdue amounts for sales invoices (accounts receivable).\"           other:xPath=\"Balances/AccountsReceivable/Outstanding\" />"
            + "     <attr name=\"Balances_AccountsReceivable_Overdue\"     xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The outstanding and overdue amounts for bills (accounts payable).\"                       other:xPath=\"Balances/AccountsReceivable/Overdue\" />"
            + "    <attr name=\"Balances_AccountsPayable_Outstanding\"    xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The outstanding and overdue amounts for sales invoices (accounts receivable).\"           other:xPath=\"Balances/AccountsPayable/Outstanding\" />"
            + "     <attr name=\"Balances_AccountsPayable_Overdue\"        xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The outstanding and overdue amounts for bills (accounts payable).\"                       other:xPath=\"Balances/AccountsPayable/Overdue\" />"
            + "    <attr name=\"PaymentTerms_Bills_Day\"                  xs:type=\"int\"      readonly=\"true\"  required=\"false\" desc=\"The default payment terms for the contact.\"                                              other:xPath=\"PaymentTerms/Bills/Day\" />"
            + "    <attr name=\"PaymentTerms_Bills_Type\"                 xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The default payment terms for the contact.\"                                              other:xPath=\"PaymentTerms/Bills/Type\" />"
            + "    <attr name=\"PaymentTerms_Sales_Day\"                  xs:type=\"int\"      readonly=\"true\"  required=\"false\" desc=\"The default payment terms for the contact.\"                                              other:xPath=\"PaymentTerms/Sales/Day\" />"
            + "    <attr name=\"PaymentTerms_Sales_Type\"                 xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The default payment terms for the contact.\"                                              other:xPath=\"PaymentTerms/Sales/Type\" />"
            + "        <input name=\"rows@next\"                              xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"An input used internally to determine whether to get the next page of results.\" />"
            + "  </rsb:info>"
            + "    <!-- Important table information -->"
            + "    <rsb:set attr=\"Resource\"      value=\"Contacts\" />"
            + "  <rsb:set attr=\"Page\"          value=\"1\" />"
            + "  <rsb:set attr=\"RepeatElement\" value=\"/Response/Contacts/Contact\" />"
            + "    <!-- Operation definitions -->" + "  <rsb:script method=\"GET\">" +
            "    <rsb:set attr=\"Action\"   value=\"Get\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"POST\">" + "    <rsb:set attr=\"Action\"   value=\"Post\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"MERGE\">" + "    <rsb:set attr=\"Action\"   value=\"Merge\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"DELETE\">"
            + "    <rsb:set attr=\"Action\"   value=\"Delete\" />"
            + "    <rsb:throw code='500' desc='DELETE is not supported by the Xero API for Contacts.' />"
            + "  </rsb:script>" + "    </rsb:script>");

    // Credit notes with line items, split into rows by SubRepeatElement as in BankTransactions.
    // Id, the key, and CreditNoteId, marked other:xeroId, both read CreditNoteID, and Contact_Name
    // is the only required column. The Allocation1 and Allocation2 columns are written from the
    // document root, as /Response/CreditNotes/CreditNote/Allocations/Allocation[0] and [1], while
    // the other paths are relative to one credit note. GET, POST and MERGE use the Accounts call
    // shape. DELETE throws code 500, and its message points to an update that sets Status to
    // DELETED on drafts.
    s.put("CREDITNOTES.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"CreditNotes\" description=\"Create, update, delete, and query credit notes for a Xero organisation.\">"
            + "    <!-- Column definitions -->"
            + "  <attr name=\"Id\"                                          xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The line item index combined with the Id of the credit note.\"                                                                                       other:xPath=\"CreditNoteID\" />"
            + "  <attr name=\"CreditNoteId\"                                xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of the credit note.\"                                                                                                                         other:xPath=\"CreditNoteID\" other:xeroId=\"true\"/>"
            + "  <attr name=\"CreditNoteNumber\"                            xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"A unique identifier for the credit note that identifies it to the user.\" />"
            + "  <attr name=\"Reference\"                                   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"An optional field to store a reference.\" />"
            + "  <attr name=\"Type\"                                        xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The credit note type. The valid values are ACCPAYCREDIT and ACCRECCREDIT.\" />"
            + "  <attr name=\"Contact_ContactId\"                           xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of the contact.\"                                                                                                                             other:xPath=\"Contact/ContactID\" />"
            + "  <attr name=\"Contact_Name\"                                xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The name of the contact.\" />"
            + "  <attr name=\"Date\"                                        xs:type=\"datetime\" readonly=\"false\" required=\"false\" desc=\"The date the credit note was created.\" />"
            + "  <attr name=\"Status\"                                      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of the credit note.\" />"
            + "  <attr name=\"LineAmountTypes\"                             xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The line amount type, which determines whether line amounts include tax (default). The valid values are Exclusive, Inclusive, and NoTax. Credit notes cannot be approved without this field being defined.\" />"
            + "  <attr name=\"LineItem_Description#\"                       xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The description for the line item of the credit note. This value must be at least one character. Invoices cannot be approved without these fields.\" other:xPath=\"LineItems/LineItem/Description\" />"
            + "  <attr name=\"LineItem_Quantity#\"                          xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The quantity of the subject of the line item. This value must be greater than or equal to 0. Invoices cannot be approved without these fields.\"     other:xPath=\"LineItems/LineItem/Quantity\" />"
            + "  <attr name=\"LineItem_UnitAmount#\"                        xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The unit amount of the subject of the line item. Invoices cannot be approved without these fields.\"                                                 other:xPath=\"LineItems/LineItem/UnitAmount\" />"
            + "  <attr name=\"LineItem_ItemCode#\"                          xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The user-defined item code.\"                                                                                                                        other:xPath=\"LineItems/LineItem/ItemCode\" />"
            + "  <attr name=\"LineItem_AccountCode#\"                       xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The account code. The account code must be active for the organisation. Invoices cannot be approved without these fields.\"                          other:xPath=\"LineItems/LineItem/AccountCode\" />"
            + "  <attr name=\"LineItem_TaxType#\"                           xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The description for the line item of the credit note. This value must be at least one character. Invoices cannot be approved without these fields.\" other:xPath=\"LineItems/LineItem/TaxType\" />"
            + "  <attr name=\"LineItem_TaxAmount#\"                         xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The quantity of the subject of the line item. This value must be greater than or equal to 0. Invoices cannot be approved without these fields.\"     other:xPath=\"LineItems/LineItem/TaxAmount\" />"
            + "  <attr name=\"LineItem_LineAmount#\"                        xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The total of the Quantity field multiplied by the UnitAmount field with discounts applied.\"                                                         other:xPath=\"LineItems/LineItem/LineAmount\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_CategoryId#\"    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                                                      other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/TrackingCategoryID\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_CategoryName#\"  xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The name of a tracking category. The API allows two optional tracking categories to be defined.\"                                                    other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/Name\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_OptionId#\"      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                                                      other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/TrackingOptionID\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_OptionName#\"    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The option of a tracking category. The API allows two optional tracking categories to be defined.\"                                                  other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/Option\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_Option_Stat#\"   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of a tracking category. The API allows two optional tracking categories to be defined.\"                                                  other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/Status\" />"
            + "      <attr name=\"LineItem_TrackingCategory2_CategoryId#\"    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                                                      other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/TrackingCategoryID\" />"
            + "    <attr name=\"LineItem_TrackingCategory2_CategoryName#\"  xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The name of a tracking category. The API allows two optional tracking categories to be defined.\"                                                    other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/Name\" />"
            + "    <attr name=\"LineItem_TrackingCategory2_OptionId#\"      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                                                      other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/TrackingOptionID\" />"
            + "    <attr name=\"LineItem_TrackingCategory2_OptionName#\"    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The option of a tracking category. The API allows two optional tracking categories to be defined.\"                                                  other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/Option\" />"
            + "    <attr name=\"LineItem_TrackingCategory2_Option_Stat#\"   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of a tracking category. The API allows two optional tracking categories to be defined.\"                                                  other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/Status\" />"
            + "    <attr name=\"LineItem_DiscountRate#\"                      xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The discount percentage being applied to the line item. Discounts are only supported on ACCREC-type credit notes.\"                                  other:xPath=\"LineItems/LineItem/DiscountRate\" />"
            + "  <attr name=\"SubTotal\"                                    xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The subtotal of the credit note, excluding taxes.\" />"
            + "  <attr name=\"TotalTax\"                                    xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The total tax on the credit note.\" />"
            + "  <attr name=\"Total\"                                       xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The total of the credit note (the subtotal plus the total tax).\" />"
            + "  <attr name=\"UpdatedDateUTC\"                              xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The date when the credit note was last updated.\" />"
            + "  <attr name=\"CurrencyCode\"                                xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The currency used for the credit note.\" />"
            + "  <attr name=\"FullyPaidOnDate\"                             xs:type=\"datetime\" readonly=\"false\" required=\"false\" desc=\"The date when the credit note was fully paid.\" />"
            + "  <attr name=\"SentToContact\"                               xs:type=\"boolean\"  readonly=\"false\" required=\"false\" desc=\"This field indicates whether the credit note has been sent to the contact via the Xero app.\" />"
            + "  <attr name=\"BrandingThemeId\"                             xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of the branding theme.\"                                                                                                                      other:xPath=\"BrandingThemeID\" />"
            + "  <attr name=\"CurrencyRate\"                                xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"Exchange rate to base currency when money is spent or received. For example, 0.7500. This field is used for only bank transactions not in the base currency. If this is not specified for non-base-currency accounts then either the user-defined rate or the XE.com daily rate will be used.\" />"
            + "  <attr name=\"RemainingCredit\"                             xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The remaining credit for this credit note.\" />"
            + "  <attr name=\"Allocation1_AppliedAmount\"                   xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The amount to be applied from this credit note to a given invoice.\"                                                                                 other:xPath=\"/Response/CreditNotes/CreditNote/Allocations/Allocation[0]/AppliedAmount\" />"
            + "  <attr name=\"Allocation1_Date\"                            xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The date the allocation was made.\"                                                                                                                  other:xPath=\"/Response/CreditNotes/CreditNote/Allocations/Allocation[0]/Date\" />"
            + "  <attr name=\"Allocation1_InvoiceId\"                       xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The Id of the invoice this allocation has been applied to.\"                                                                                         other:xPath=\"/Response/CreditNotes/CreditNote/Allocations/Allocation[0]/Invoice/InvoiceID\" />"
            + "  <attr name=\"Allocation1_InvoiceNumber\"                   xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The Invoice this allocation has been applied to.\"                                                                                                   other:xPath=\"/Response/CreditNotes/CreditNote/Allocations/Allocation[0]/Invoice/InvoiceNumber\" />"
            + "  <attr name=\"Allocation2_AppliedAmount\"                   xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The amount to be applied from this credit note to a given invoice.\"                                                                                 other:xPath=\"/Response/CreditNotes/CreditNote/Allocations/Allocation[1]/AppliedAmount\" />"
            + "  <attr name=\"Allocation2_Date\"                            xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The date the allocation was made.\"                                                                                                                  other:xPath=\"/Response/CreditNotes/CreditNote/Allocations/Allocation[1]/Date\" />"
            + "  <attr name=\"Allocation2_InvoiceId\"                       xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The Id of the invoice this allocation has been applied to.\"                                                                                         other:xPath=\"/Response/CreditNotes/CreditNote/Allocations/Allocation[1]/Invoice/InvoiceID\" />"
            + "  <attr name=\"Allocation2_InvoiceNumber\"                   xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The Invoice this allocation has been applied to.\"                                                                                                   other:xPath=\"/Response/CreditNotes/CreditNote/Allocations/Allocation[1]/Invoice/InvoiceNumber\" />"
            + "  </rsb:info>"
            + "    <!-- Important table information -->"
            + "    <rsb:set attr=\"Resource\"         value=\"CreditNotes\" />"
            + "  <rsb:set attr=\"RepeatElement\"    value=\"/Response/CreditNotes/CreditNote\" />"
            + "  <rsb:set attr=\"SubRepeatElement\" value=\"/Response/CreditNotes/CreditNote/LineItems/LineItem\" />"
            + "    <!-- Operation definitions -->" + "  <rsb:script method=\"GET\">" +
            "    <rsb:set attr=\"Action\"   value=\"Get\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"POST\">" + "    <rsb:set attr=\"Action\"   value=\"Post\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"MERGE\">" + "    <rsb:set attr=\"Action\"   value=\"Merge\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"DELETE\">"
            + "    <rsb:set attr=\"Action\"   value=\"Delete\" />"
            + "    <rsb:throw code='500' desc='DELETE is not supported.  To DELETE, send an update and set the status to DELETED. Only applicable when Status=DRAFT' />"
            + "  </rsb:script>" + "    </rsb:script>");

    // Currencies, read only. Every column is readonly true, Code is the key, and the only handler
    // is GET, which uses the Accounts call shape.
    s.put("CURRENCIES.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"Currencies\" description=\"Query currencies for a Xero organisation.\">"
            + "    <!-- Column definitions -->"
            + "    <attr name=\"Code\"           xs:type=\"string\"   readonly=\"true\" key=\"true\"       desc=\"The ISO 4217 currency code.\" />"
            + "    <attr name=\"Description\"    xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"A name that identifies the currency.\" />"
            + "    <attr name=\"UpdatedDateUTC\" xs:type=\"datetime\" readonly=\"true\" required=\"false\" desc=\"Timestamp of the last change to the currency record.\"/>"
            + "  </rsb:info>"
            + "    <!-- Important table information -->"
            + "    <rsb:set attr=\"Resource\"      value=\"Currencies\" />"
            + "  <rsb:set attr=\"RepeatElement\" value=\"/Response/Currencies/Currency\" />"
            + "    <!-- Operation definitions -->" + "  <rsb:script method=\"GET\">" +
            "      <rsb:set attr=\"Action\"   value=\"Get\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>" +
            "    </rsb:script>");

    // Employees. EmployeeId is the read-only key, read from EmployeeID, and FirstName and LastName
    // are required. The ExternalLink columns carry no xPath attribute. GET, POST and MERGE use the
    // Accounts call shape. DELETE throws code 500.
    s.put("EMPLOYEES.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"Employees\" description=\"Create, update, and query employees for a Xero organisation.\">"
            + "    <!-- Column definitions -->"
            + "    <attr name=\"EmployeeId\"               xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The unique identifier of the employee. This field is assigned by Xero.\" other:xPath=\"EmployeeID\" />"
            + "    <attr name=\"Status\"                   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of the employee. Valid values are ACTIVE and DELETED.\" />"
            + "    <attr name=\"FirstName\"                xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The first name of the employee.\" />"
            + "    <attr name=\"LastName\"                 xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The last name of the employee.\" />"
            + "    <attr name=\"ExternalLink_URL\"         xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"A URL to an external resource.\" />"
            + "    <attr name=\"ExternalLink_Description\" xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"A description for the external link.\" />"
            + "    <attr name=\"UpdatedDateUTC\"           xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"Timestamp of the last change to the employee record.\"/>"
            + "  </rsb:info>" + "  <!-- Important table information -->"
            + "    <rsb:set attr=\"Resource\"      value=\"Employees\" />"
            + "  <rsb:set attr=\"RepeatElement\" value=\"/Response/Employees/Employee\" />" +
            "  <!-- Operation definitions -->"
            + "  <rsb:script method=\"GET\">" + "    <rsb:set attr=\"Action\"   value=\"Get\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "  <rsb:script method=\"POST\">" + "    <rsb:set attr=\"Action\"   value=\"Post\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "  <rsb:script method=\"MERGE\">" + "    <rsb:set attr=\"Action\"   value=\"Merge\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>" +
            "    <rsb:script method=\"DELETE\">"
            + "    <rsb:set attr=\"Action\"   value=\"Delete\" />"
            + "    <rsb:throw code='500' desc='DELETE is not supported by the Xero API for Employees.' />"
            + "  </rsb:script>" + "</rsb:script>");

    // Expense claims. UserId reads User/UserID and ReceiptId# reads the ReceiptID of each
    // Receipts/Receipt, and both are required. Status and every amount and date column are
    // read-only. No SubRepeatElement is set. GET, POST and MERGE use the Accounts call shape.
    // DELETE throws code 500.
    s.put("EXPENSECLAIMS.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"ExpenseClaims\" description=\"Create, update, and query expense claims for a Xero organisation.\">"
            + "    <!-- Column definitions -->"
            + "    <attr name=\"ExpenseClaimId\"   xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The unique identifier of the expense claim.\"  other:xPath=\"ExpenseClaimID\" />"
            + "    <attr name=\"UserId\"           xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The Id of the associated user.\"               other:xPath=\"User/UserID\" />"
            + "    <attr name=\"ReceiptId#\"       xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The Id of the receipt.\"                       other:xPath=\"Receipts/Receipt/ReceiptID\"/>"
            + "    <attr name=\"Status\"           xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The status code for the expense claim. The valid values are SUBMITTED, AUTHORISED, and PAID.\" />"
            + "    <attr name=\"UpdatedDateUTC\"   xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The date when the expense claim was last updated.\" />"
            + "    <attr name=\"Total\"            xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The total amount of an expense claim being paid.\" />"
            + "    <attr name=\"AmountDue\"        xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The amount due to be paid for an expense claim.\" />"
            + "    <attr name=\"AmountPaid\"       xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The amount still to pay for an expense claim.\" />"
            + "    <attr name=\"PaymentDueDate\"   xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The date when the expense claim is due to be paid.\" />"
            + "    <attr name=\"ReportingDate\"    xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The date the expense claim will be reported in Xero.\" />"
            + "  </rsb:info>" + "    <!-- Important table information -->"
            + "    <rsb:set attr=\"Resource\"      value=\"ExpenseClaims\" />"
            + "  <rsb:set attr=\"RepeatElement\" value=\"/Response/ExpenseClaims/ExpenseClaim\" />" +
            "    <!-- Operation definitions -->"
            + "  <rsb:script method=\"GET\">" + "    <rsb:set attr=\"Action\"   value=\"Get\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"POST\">" + "    <rsb:set attr=\"Action\"   value=\"Post\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"MERGE\">" + "    <rsb:set attr=\"Action\"   value=\"Merge\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "  <rsb:script method=\"DELETE\">"
            + "    <rsb:set attr=\"Action\"   value=\"Delete\" />"
            + "    <rsb:throw code='500' desc='DELETE is not supported by the Xero API for Expense Claims.' />"
            + "  </rsb:script>" + "    </rsb:script>");

    // Invoices with line items. Id, the key, and InvoiceId, marked other:xeroId, both read
    // InvoiceID. Type and LineItem_Description# are required. LineItem_LineItemId# reads each
    // line's LineItemID, and the URL column reads Url. PaymentIds#, PrePaymentIds#,
    // OverPaymentIds# and CreditNoteIds# are read-only id lists. Like Contacts, the script sets
    // Page to 1 and declares rows@next as an input. Like BankTransactions, it splits rows by
    // SubRepeatElement on LineItems/LineItem. GET, POST and MERGE use the Accounts call shape.
    // DELETE throws code 500.
    s.put("INVOICES.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"Invoices\" description=\"Create, update, delete, and query invoices for a Xero organisation.\">"
            + "    <!-- Column definitions -->"
            + "    <!-- read-only fields listed first -->"
            + "    <attr name=\"Id\"                                        xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The line item index combined with the Id of the invoice.\"                                                                          other:xPath=\"InvoiceID\" />"
            + "    <attr name=\"InvoiceId\"                                 xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of the invoice. This field is assigned by Xero.\"                                                                            other:xPath=\"InvoiceID\" other:xeroId=\"true\"/>"
            + "    <attr name=\"Type\"                                      xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The type of the invoice. The valid values are ACCPAY and ACCREC.\" />"
            + "    <attr name=\"ContactId\"                                 xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of the contact. This value is required when inserting.\"                                                                     other:xPath=\"Contact/ContactID\" />"
            + "    <attr name=\"ContactName\"                               xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The name of the contact. This value is required when inserting.\"                                                                   other:xPath=\"Contact/Name\" />"
            + "    <attr name=\"LineItem_LineItemId#\"                      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Xero generated identifier for a LineItem. If LineItemIDs are not included with line items in an update request then the line items are deleted and recreated.\"    other:xPath=\"LineItems/LineItem/LineItemID\" />"
            + "    <attr name=\"LineItem_Description#\"                     xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The description for the line item. This field must contain at least 1 character and is required to create an approved invoice.\"    other:xPath=\"LineItems/LineItem/Description\" />"
            + "    <attr name=\"LineItem_Quantity#\"                        xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The quantity of the associated item in the line item. This field is required for invoice approval and must be zero or positive.\"   other:xPath=\"LineItems/LineItem/Quantity\" />"
            + "    <attr name=\"LineItem_UnitAmount#\"                      xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The unit amount of the associated item in the line item. This field is required for invoice approval.\"                             other:xPath=\"LineItems/LineItem/UnitAmount\" />"
            + "    <attr name=\"LineItem_ItemCode#\"                        xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The code that identifies the associated item.\"                                                                                     other:xPath=\"LineItems/LineItem/ItemCode\" />"
            + "    <attr name=\"LineItem_AccountCode#\"                     xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The account code. This must be active for the organisation. This field is required for invoice approval.\"                          other:xPath=\"LineItems/LineItem/AccountCode\" />"
            + "    <attr name=\"LineItem_TaxType#\"                         xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The tax type. This field is used to override AccountCode, the default tax code for the selected account.\"                          other:xPath=\"LineItems/LineItem/TaxType\" />"
            + "    <attr name=\"LineItem_TaxAmount#\"                       xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The automatically calculated percentage of tax, based on the tax rate, for the line amount.\"                                       other:xPath=\"LineItems/LineItem/TaxAmount\" />"
            + "    <attr name=\"LineItem_LineAmount#\"                      xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The total of the quantity multiplied by the unit amount with any discounts applied.\"                                               other:xPath=\"LineItems/LineItem/LineAmount\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_CategoryId#\"    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                                     other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/TrackingCategoryID\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_CategoryName#\"  xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The name of a tracking category. The API allows two optional tracking categories to be defined.\"                                   other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/Name\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_OptionId#\"      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                                     other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/TrackingOptionID\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_OptionName#\"    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The option of a tracking category. The API allows two optional tracking categories to be defined.\"                                 other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/Option\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_Option_Stat#\"   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of a tracking category. The API allows two optional tracking categories to be defined.\"                                 other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/Status\" />"
            + "      <attr name=\"LineItem_TrackingCategory2_CategoryId#\"    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                                     other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/TrackingCategoryID\" />"
            + "    <attr name=\"LineItem_TrackingCategory2_CategoryName#\"  xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The name of a tracking category. The API allows two optional tracking categories to be defined.\"                                   other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/Name\" />"
            + "    <attr name=\"LineItem_TrackingCategory2_OptionId#\"      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                                     other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/TrackingOptionID\" />"
            + "    <attr name=\"LineItem_TrackingCategory2_OptionName#\"    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The option of a tracking category. The API allows two optional tracking categories to be defined.\"                                 other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/Option\" />"
            + "    <attr name=\"LineItem_TrackingCategory2_Option_Stat#\"   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of a tracking category. The API allows two optional tracking categories to be defined.\"                                 other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/Status\" />"
            + "      <attr name=\"LineItem_DiscountRate#\"                    xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The discount percentage being applied to the line item. Discounts are only supported on ACCREC-type (sales) invoices.\"             other:xPath=\"LineItems/LineItem/DiscountRate\" />"
            + "    <attr name=\"Date\"                                      xs:type=\"datetime\" readonly=\"false\" required=\"false\" desc=\"The date the invoice was created.\" />"
            + "    <attr name=\"DueDate\"                                   xs:type=\"datetime\" readonly=\"false\" required=\"false\" desc=\"The date the invoice is due.\" />"
            + "    <attr name=\"LineAmountTypes\"                           xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"This field specifies whether line amounts include tax (default). When this field is not specified, line amount totals do not include tax. The valid values are Exclusive, Inclusive, and NoTax.\" />"
            + "    <attr name=\"InvoiceNumber\"                             xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The unique, alphanumeric code identifying the invoice. For ACCREC-type invoices. When this field is missing it is automatically generated from the Organisation Invoice Settings. For ACCPAY-type invoices, this field stores a nonunique alphanumeric code identifying the invoice.\" />"
            + "    <attr name=\"Reference\"                                 xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"An additional reference number for ACCREC-type invoices.\" />"
            + "    <attr name=\"BrandingThemeId\"                           xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of the branding theme.\"                                                                                                     other:xPath=\"BrandingThemeID\" />"
            + "    <attr name=\"URL\"                                       xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"A URL to a source document.\"                                                                                                       other:xPath=\"Url\" />"
            + "    <attr name=\"CurrencyCode\"                              xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The ISO 4217 currency code.\" />"
            + "    <attr name=\"CurrencyRate\"                              xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The currency rate for a multicurrency invoice. If no rate is specified, the XE.com day rate is used.\" />"
            + "    <attr name=\"Status\"                                    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status code for the invoice. The valid values are DRAFT, SUBMITTED, and AUTHORISED.\" />"
            + "    <attr name=\"SentToContact\"                             xs:type=\"boolean\"  readonly=\"false\" required=\"false\" desc=\"This field indicates whether the invoice should be marked as sent. This field can be set on only invoices that have been approved.\" />"
            + "    <attr name=\"ExpectedPaymentDate\"                       xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The expected payment date. This field is shown on sales invoices (accounts receivable).\" />"
            + "    <attr name=\"PlannedPaymentDate\"                        xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The planned payment date. This field is shown on bills (accounts payable).\" />"
            + "    <attr name=\"SubTotal\"                                  xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The subtotal for the invoice, which excludes taxes.\" />"
            + "    <attr name=\"TotalTax\"                                  xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The total tax for the invoice.\" />"
            + "    <attr name=\"Total\"                                     xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The total for the invoice, including tax -- the sum of SubTotal and TotalTax.\" />"
            + "    <attr name=\"TotalDiscount\"                             xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"Total of discounts applied on the invoice line items.\" />"
            + "    <attr name=\"HasAttachments\"                            xs:type=\"boolean\"  readonly=\"true\"  required=\"false\" desc=\"This field indicates whether the invoice has an attachment.\" />"
            + "    <attr name=\"PaymentIds#\"                               xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"A comma-delimited list of payment Ids associated with the invoice.\"                                                                other:xPath=\"Payments/Payment/PaymentID\" />"
            + "    <attr name=\"PrePaymentIds#\"                            xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"A comma-delimited list of prepayment Ids associated with the invoice.\"                                                             other:xPath=\"Prepayments/Prepayment/PrepaymentID\" />"
            + "    <attr name=\"OverPaymentIds#\"                           xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"A comma-delimited list of overpayment Ids associated with the invoice.\"                                                            other:xPath=\"Overpayments/Overpayment/OverpaymentID\" />"
            + "    <attr name=\"AmountDue\"                                 xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The amount remaining to be paid on the invoice.\" />"
            + "    <attr name=\"AmountPaid\"                                xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The sum of payments received for the invoice.\" />"
            + "    <attr name=\"FullyPaidOnDate\"                           xs:type=\"datetime\"   readonly=\"true\"  required=\"false\" desc=\"The date the invoice was fully paid. Only returned on fully paid invoices.\" />"
            + "    <attr name=\"AmountCredited\"                            xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The sum of all credit notes, overpayments, and prepayments applied to the invoice.\" />"
            + "    <attr name=\"UpdatedDateUTC\"                            xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The date when the invoice was last updated.\" />"
            + "    <attr name=\"CreditNoteIds#\"                            xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"A comma-delimited list of credit note Ids applied to the invoice.\"                                                                 other:xPath=\"CreditNotes/CreditNote/CreditNoteID\" />"
            + "                                                               <input name=\"rows@next\"                                xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"An input used internally to determine whether to get the next page of results.\" />"
            + "  </rsb:info>"
            + "    <!-- Important table information -->"
            + "    <rsb:set attr=\"Resource\"         value=\"Invoices\" />"
            + "  <rsb:set attr=\"Page\"             value=\"1\" />"
            + "  <rsb:set attr=\"RepeatElement\"    value=\"/Response/Invoices/Invoice\" />"
            + "  <rsb:set attr=\"SubRepeatElement\" value=\"/Response/Invoices/Invoice/LineItems/LineItem\" />"
            + "    <!-- Operation definitions -->" + "  <rsb:script method=\"GET\">" +
            "    <rsb:set attr=\"Action\"   value=\"Get\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"POST\">" + "    <rsb:set attr=\"Action\"   value=\"Post\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"MERGE\">" + "    <rsb:set attr=\"Action\"   value=\"Merge\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"DELETE\">"
            + "    <rsb:set attr=\"Action\"   value=\"Delete\" />"
            + "    <rsb:throw code='500' desc='DELETE is not supported.  To DELETE, send an update, and set the status to DELETED. Only applicable when the invoice Status=DRAFT or Status=SUBMITTED.' />"
            + "  </rsb:script>" + "    </rsb:script>");

    // Items. ItemId is the read-only key, read from ItemID, and Code is the only required column.
    // The purchase and sales UnitPrice columns are declared with xs:type string. GET, POST and
    // MERGE use the Accounts call shape. DELETE throws code 500.
    s.put("ITEMS.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"Items\" description=\"Create, update, and query items for a Xero organisation.\">"
            + "    <!-- Column definitions -->"
            + "    <attr name=\"ItemId\"                      xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The unique, Xero-assigned identifier for the item.\" other:xPath=\"ItemID\" />"
            + "    <attr name=\"Code\"                        xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"A user-defined code that identifies the item.\" />"
            + "    <attr name=\"Name\"                        xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The unit price of the sold item.\" />"
            + "    <attr name=\"PurchaseDescription\"         xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The unit price of the sold item.\" />"
            + "    <attr name=\"Description\"                 xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"A description of the item.\" />"
            + "    <attr name=\"PurchaseDetails_UnitPrice\"   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The unit price of the purchased item.\" />"
            + "    <attr name=\"PurchaseDetails_AccountCode\" xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The code of the account to be used for the purchased item.\" />"
            + "    <attr name=\"PurchaseDetails_TaxType\"     xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The type of the tax rate, which varies by country. User-defined tax rates have a TaxType of TAX001, TAX002, TAX003, etc.\" />"
            + "    <attr name=\"SalesDetails_UnitPrice\"      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The unit price of the sold item.\" />"
            + "    <attr name=\"SalesDetails_AccountCode\"    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The code of the account to be used for the sold item.\" />"
            + "    <attr name=\"SalesDetails_TaxType\"        xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The type of the tax rate, which varies by country. User-defined tax rates have a TaxType of TAX001, TAX002, TAX003, etc.\" />"
            + "    <attr name=\"IsTrackedAsInventory\"        xs:type=\"boolean\"  readonly=\"false\" required=\"false\" desc=\"The unit price of the sold item.\" />"
            + "    <attr name=\"IsSold\"                      xs:type=\"boolean\"  readonly=\"false\" required=\"false\" desc=\"The unit price of the sold item.\" />"
            + "    <attr name=\"IsPurchased\"                 xs:type=\"boolean\"  readonly=\"false\" required=\"false\" desc=\"The unit price of the sold item.\" />"
            + "    <attr name=\"UpdatedDateUTC\"              xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"Timestamp of the last change to the item record.\"/>"
            + "  </rsb:info>" + "    <!-- Important table information -->"
            + "    <rsb:set attr=\"Resource\"      value=\"Items\" />"
            + "  <rsb:set attr=\"RepeatElement\" value=\"/Response/Items/Item\" />" +
            "    <!-- Operation definitions -->"
            + "  <rsb:script method=\"GET\">" + "    <rsb:set attr=\"Action\"   value=\"Get\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"POST\">" + "    <rsb:set attr=\"Action\"   value=\"Post\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"MERGE\">" + "    <rsb:set attr=\"Action\"   value=\"Merge\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"DELETE\">"
            + "    <rsb:set attr=\"Action\"   value=\"Delete\" />"
            + "    <rsb:throw code='500' desc='DELETE is not supported by the Xero API for Items.' />"
            + "  </rsb:script>" + "    </rsb:script>");

    // Journals, served by a GET handler only. Paging starts from Offset 0 here, where Contacts and
    // Invoices set Page to 1. RepeatElement selects each Journal and SubRepeatElement each
    // JournalLines/JournalLine, and the JournalLine_*# columns read paths under
    // JournalLines/JournalLine. Id, the key, and JournalId, marked other:xeroId, both read
    // JournalID. JournalNumber is typed integer, and rows@next is declared as an input.
    s.put("JOURNALS.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"Journals\" description=\"Query the line items in journals for a Xero organisation.\">"
            + "    <!-- Column definitions -->"
            + "    <attr name=\"Id\"                                       xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The journal line index combined with the unique Xero identifier of the journal.\"                                  other:xPath=\"JournalID\" />"
            + "    <attr name=\"JournalId\"                                xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The unique Xero identifier of the journal.\"                                                                       other:xPath=\"JournalID\" other:xeroId=\"true\"/>"
            + "    <attr name=\"JournalDate\"                              xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The date the journal was posted.\" />"
            + "    <attr name=\"JournalNumber\"                            xs:type=\"integer\"  readonly=\"true\"  required=\"false\" desc=\"The journal number, assigned by Xero.\" />"
            + "    <attr name=\"CreatedDateUTC\"                           xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The date the journal was entered in the system.\" />"
            + "    <attr name=\"Reference\"                                xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"A reference value.\" />"
            + "    <attr name=\"SourceId\"                                 xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The identifier for the source transaction (e.g. InvoiceId).\"                                                      other:xPath=\"SourceID\"/>"
            + "    <attr name=\"SourceType\"                               xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The journal source type. The type of transaction that created the journal. (e.g ACCREC, ACCPAY, ACCRECCREDIT)\"/>"
            + "          <attr name=\"JournalLine_JournalLineId#\"               xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The unique Xero identifier of the journal line item.\"                                                             other:xPath=\"JournalLines/JournalLine/JournalLineID\"/>"
            + "    <attr name=\"JournalLine_AccountId#\"                   xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The account associated with the line item in the journal.\"                                                        other:xPath=\"JournalLines/JournalLine/AccountID\"/>"
            + "    <attr name=\"JournalLine_AccountCode#\"                 xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"Customer-defined alphanumeric account code; e.g, 200 or SALES.\"                                                   other:xPath=\"JournalLines/JournalLine/AccountCode\"/>"
            + "    <attr name=\"JournalLine_AccountType#\"                 xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The type of the account; e.g., BANK, CURRENT, or CRRLIAB.\"                                                        other:xPath=\"JournalLines/JournalLine/AccountType\"/>"
            + "    <attr name=\"JournalLine_AccountName#\"                 xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The name of the account.\"                                                                                       other:xPath=\"JournalLines/JournalLine/AccountName\"/>"
            + "    <attr name=\"JournalLine_NetAmount#\"                   xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The net amount of the line item. This value is positive for debits and negative for credits.\"                     other:xPath=\"JournalLines/JournalLine/NetAmount\"/>"
            + "    <attr name=\"JournalLine_GrossAmount#\"                 xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The net amount plus the tax amount.\"                                                                              other:xPath=\"JournalLines/JournalLine/GrossAmount\"/>"
            + "    <attr name=\"JournalLine_TaxAmount#\"                   xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The total tax on a journal line.\"                                                                                 other:xPath=\"JournalLines/JournalLine/TaxAmount\"/>"
            + "    <attr name=\"JournalLine_TaxType#\"                     xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The type of the tax rate, which varies by country. User-defined tax rates have a TaxType of TAX001, TAX002, etc.\" other:xPath=\"JournalLines/JournalLine/TaxType\"/>"
            + "    <attr name=\"JournalLine_TaxName#\"                     xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"A name that identifies the tax type.\"                                                                             other:xPath=\"JournalLines/JournalLine/TaxName\"/>"
            + "    <attr name=\"LineItem_TrackingCategory1_CategoryId#\"   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                    other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/TrackingCategoryID\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_CategoryName#\" xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The name of a tracking category. The API allows two optional tracking categories to be defined.\"                  other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/Name\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_OptionId#\"     xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                    other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/TrackingOptionID\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_OptionName#\"   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The option of a tracking category. The API allows two optional tracking categories to be defined.\"                other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/Option\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_Option_Stat#\"  xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of a tracking category. The API allows two optional tracking categories to be defined.\"                other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/Status\" />"
            + "      <attr name=\"LineItem_TrackingCategory2_CategoryId#\"   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                    other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/TrackingCategoryID\" />"
            + "    <attr name=\"LineItem_TrackingCategory2_CategoryName#\" xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The name of a tracking category. The API allows two optional tracking categories to be defined.\"                  other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/Name\" />"
            + "    <attr name=\"LineItem_TrackingCategory2_OptionId#\"     xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                    other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/TrackingOptionID\" />"
            + "    <attr name=\"LineItem_TrackingCategory2_OptionName#\"   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The option of a tracking category. The API allows two optional tracking categories to be defined.\"                other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/Option\" />"
            + "    <attr name=\"LineItem_TrackingCategory2_Option_Stat#\"  xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of a tracking category. The API allows two optional tracking categories to be defined.\"                other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/Status\" />"
            + "      <attr name=\"UpdatedDateUTC\"                           xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"Timestamp of the last change to the journal.\"/>"
            + "            <input name=\"rows@next\"                               xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"An input used internally to determine whether to get the next page of results.\" />"
            + "  </rsb:info>"
            + "    <!-- Important table information -->"
            + "  <rsb:set attr=\"Resource\"         value=\"Journals\" />"
            + "  <rsb:set attr=\"Offset\"           value=\"0\" />"
            + "    <rsb:set attr=\"RepeatElement\"    value=\"/Response/Journals/Journal\" />"
            + "  <rsb:set attr=\"SubRepeatElement\" value=\"/Response/Journals/Journal/JournalLines/JournalLine\" />"
            + "    <!-- Operation definitions -->" + "  <rsb:script method=\"GET\">"
            + "  <rsb:set attr=\"Action\"   value=\"Get\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>" + "    </rsb:script>");

    // Linked transactions. LinkedTransactionID is the read-only key, and every other column is
    // optional. GET, POST and MERGE use the Accounts call shape. DELETE throws code 500.
    s.put("LINKEDTRANSACTIONS.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"LinkedTransactions\" description=\"Create, update, and query LinkedTransactions for a Xero organisation.\">"
            + "    <!-- Column definitions -->"
            + "    <attr name=\"LinkedTransactionID\"         xs:type=\"string\" readonly=\"true\"  key=\"true\"        desc=\"The Xero identifier for an Linked Transaction\" other:xPath=\"LinkedTransactionID\" />"
            + "    <attr name=\"SourceTransactionID\"         xs:type=\"string\" readonly=\"false\" required=\"false\"  desc=\"The identifier of the source transaction (the purchase component of a billable expense). Currently, only invoices with a type of ACCPAY can be a source transaction.\" />"
            + "    <attr name=\"SourceLineItemID\"            xs:type=\"string\" readonly=\"false\" required=\"false\"  desc=\"The line item identifier from the source transaction.\" />"
            + "    <attr name=\"ContactID\"                   xs:type=\"string\" readonly=\"false\" required=\"false\"  desc=\"The identifier for the contact on the target transaction i.e. the customer that the expense is being billed on to.\" />"
            + "    <attr name=\"TargetTransactionID\"         xs:type=\"string\" readonly=\"false\" required=\"false\"  desc=\"The identifier of the target transaction (the sale component of a billable expense). Currently, only invoices with a type of ACCREC can be a target transaction.\" />"
            + "    <attr name=\"TargetLineItemID\"            xs:type=\"string\" readonly=\"false\" required=\"false\"  desc=\"The line item identifier from the target transaction. When allocating a billable expense to a target transaction the TargetLineItemID is optional.\" />"
            + "    <attr name=\"Status\"                      xs:type=\"string\" readonly=\"false\" required=\"false\"  desc=\"The status of the linked transaction. This is derived from the statuses of the source and target transactions and cannot be explicitly set/updated.\" />"
            + "    <attr name=\"Type\"                        xs:type=\"string\" readonly=\"false\" required=\"false\"  desc=\"This will always be BILLABLEEXPENSE. More types may be added in future.\" />"
            + "    <attr name=\"UpdatedDateUTC\"              xs:type=\"datetime\" readonly=\"true\" required=\"false\" desc=\"The last modified date in UTC format\"/>"
            + "  </rsb:info>"
            + "    <!-- Important table information -->"
            + "    <rsb:set attr=\"Resource\"      value=\"LinkedTransactions\" />"
            + "  <rsb:set attr=\"RepeatElement\" value=\"/Response/LinkedTransactions/LinkedTransaction\" />"
            + "    <!-- Operation definitions -->" + "  <rsb:script method=\"GET\">" +
            "    <rsb:set attr=\"Action\"   value=\"Get\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"POST\">" + "    <rsb:set attr=\"Action\"   value=\"Post\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"MERGE\">" + "    <rsb:set attr=\"Action\"   value=\"Merge\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"DELETE\">"
            + "    <rsb:set attr=\"Action\"   value=\"Delete\" />"
            + "    <rsb:throw code='500' desc='DELETE is not supported by the Xero API for LinkedTransactions.' />"
            + "  </rsb:script>" + "    </rsb:script>");

    // Manual journals, split into rows by JournalLines/JournalLine. Id, the key, and
    // ManualJournalId, marked other:xeroId, both read ManualJournalID. Narration,
    // JournalLine_LineAmount# and JournalLine_AccountCode# are required. The tracking columns
    // numbered 1 and 2 map to TrackingCategory[0] and [1] under each journal line. GET, POST and
    // MERGE use the Accounts call shape. DELETE throws code 500.
    s.put("MANUALJOURNALS.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"ManualJournals\" description=\"Create, update, and query manual journals for a Xero organisation.\">"
            + "    <!-- Column definitions -->"
            + "    <attr name=\"Id\"                                           xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The journal line index combined with the Id of the manual journal.\"                                  other:xPath=\"ManualJournalID\" />"
            + "    <attr name=\"ManualJournalId\"                              xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of the manual journal.\"                                                                       other:xPath=\"ManualJournalID\" other:xeroId=\"true\"/>"
            + "    <attr name=\"Narration\"                                    xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"A description of the journal being posted.\" />"
            + "                                                           <attr name=\"JournalLine_LineAmount#\"                      xs:type=\"double\"   readonly=\"false\" required=\"true\"  desc=\"The total for the line item. This value is positive for debits and negative for credits.\"            other:xPath=\"JournalLines/JournalLine/LineAmount\" />"
            + "    <attr name=\"JournalLine_AccountCode#\"                     xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The account code that identifies the account.\"                                                       other:xPath=\"JournalLines/JournalLine/AccountCode\" />"
            + "    <attr name=\"JournalLine_Description#\"                     xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The description for the manual journal.\"                                                             other:xPath=\"JournalLines/JournalLine/Description\" />"
            + "    <attr name=\"JournalLine_TaxType#\"                         xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"This field can be used to override the default tax code for the selected account.\"                   other:xPath=\"JournalLines/JournalLine/TaxType\" />"
            + "    <attr name=\"JournalLine_TrackingCategory1_CategoryId#\"    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"       other:xPath=\"JournalLines/JournalLine/Tracking/TrackingCategory[0]/TrackingCategoryID\" />"
            + "    <attr name=\"JournalLine_TrackingCategory1_CategoryName#\"  xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The name of a tracking category. The API allows two optional tracking categories to be defined.\"     other:xPath=\"JournalLines/JournalLine/Tracking/TrackingCategory[0]/Name\" />"
            + "    <attr name=\"JournalLine_TrackingCategory1_OptionId#\"      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"       other:xPath=\"JournalLines/JournalLine/Tracking/TrackingCategory[0]/TrackingOptionID\" />"
            + "    <attr name=\"JournalLine_TrackingCategory1_OptionName#\"    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The option of a tracking category. The API allows two optional tracking categories to be defined.\"   other:xPath=\"JournalLines/JournalLine/Tracking/TrackingCategory[0]/Option\" />"
            + "    <attr name=\"JournalLine_TrackingCategory1_Option_Stat#\"   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of a tracking category. The API allows two optional tracking categories to be defined.\"   other:xPath=\"JournalLines/JournalLine/Tracking/TrackingCategory[0]/Status\" />"
            + "      <attr name=\"JournalLine_TrackingCategory2_CategoryId#\"    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"       other:xPath=\"JournalLines/JournalLine/Tracking/TrackingCategory[1]/TrackingCategoryID\" />"
            + "    <attr name=\"JournalLine_TrackingCategory2_CategoryName#\"  xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The name of a tracking category. The API allows two optional tracking categories to be defined.\"     other:xPath=\"JournalLines/JournalLine/Tracking/TrackingCategory[1]/Name\" />"
            + "    <attr name=\"JournalLine_TrackingCategory2_OptionId#\"      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"       other:xPath=\"JournalLines/JournalLine/Tracking/TrackingCategory[1]/TrackingOptionID\" />"
            + "    <attr name=\"JournalLine_TrackingCategory2_OptionName#\"    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The option of a tracking category. The API allows two optional tracking categories to be defined.\"   other:xPath=\"JournalLines/JournalLine/Tracking/TrackingCategory[1]/Option\" />"
            + "    <attr name=\"JournalLine_TrackingCategory2_Option_Stat#\"   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of a tracking category. The API allows two optional tracking categories to be defined.\"   other:xPath=\"JournalLines/JournalLine/Tracking/TrackingCategory[1]/Status\" />"
            + "      <attr name=\"Date\"                                         xs:type=\"datetime\" readonly=\"false\" required=\"false\" desc=\"The date the journal was posted.\" />"
            + "    <attr name=\"Status\"                                       xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status code for the manual journal. The valid values are VALID, POSTED, DELETED, and VOIDED.\" />"
            + "    <attr name=\"URL\"                                          xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"A link to a source document.\" />"
            + "    <attr name=\"ShowOnCashBasisReports\"                       xs:type=\"boolean\"  readonly=\"false\" required=\"false\" desc=\"This field indicates whether this journal should be included on cash-basis reports. The default value is true.\" />"
            + "    <attr name=\"LineAmountTypes\"                              xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The line amount type, which specifies whether line amounts include tax (default). When this field is not specified, line amount totals do not include tax. The valid values are Exclusive, Inclusive, and NoTax.\" />"
            + "    <attr name=\"UpdatedDateUTC\"                               xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The date when the manual journal was last updated.\" />"
            + "  </rsb:info>"
            + "    <!-- Important table information -->"
            + "    <rsb:set attr=\"Resource\"         value=\"ManualJournals\" />"
            + "  <rsb:set attr=\"RepeatElement\"    value=\"/Response/ManualJournals/ManualJournal\" />"
            + "  <rsb:set attr=\"SubRepeatElement\" value=\"/Response/ManualJournals/ManualJournal/JournalLines/JournalLine\" />"
            + "    <!-- Operation definitions -->" + "<rsb:script method=\"GET\">"
            + "  <rsb:set attr=\"Action\"   value=\"Get\" />"
            + "  <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "    <rsb:push item=\"toout\"/>" + "  </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"POST\">" + "    <rsb:set attr=\"Action\"   value=\"Post\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"MERGE\">" + "    <rsb:set attr=\"Action\"   value=\"Merge\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"DELETE\">"
            + "    <rsb:set attr=\"Action\"   value=\"Delete\" />"
            + "    <rsb:throw code='500' desc='DELETE is not supported by the Xero API for Manual Journals.' />"
            + "  </rsb:script>" + "  </rsb:script>");

    // Organisation details, read only. The key and the info title are singular, but Resource is
    // Organisations and RepeatElement selects /Response/Organisations/Organisation, the same pair
    // SYS_CONNECT sets. Every column is readonly true, and ShortCode is the key. Addresses and
    // phones use the Contacts index layout without other:category tags. The five URL columns read
    // ExternalLinks/ExternalLink[0] to [4]. The fragments that hold only spaces add whitespace
    // between elements and nothing else. GET is the only handler.
    s.put("ORGANISATION.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"Organisation\" description=\"Query organisation data for a Xero organisation.\">"
            + "    <!-- Column definitions -->"
            + "    <attr name=\"ShortCode\"                xs:type=\"string\"   readonly=\"true\" key=\"true\"       desc=\"A unique identifier for the organisation.\"/>"
            + "    <attr name=\"APIKey\"                   xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Unique APIKey for Xero-to-Xero transactions.\" />"
            + "    <attr name=\"Name\"                     xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Display name of the organisation shown in Xero.\"/>"
            + "    <attr name=\"LegalName\"                xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Organisation name shown on reports.\"/>"
            + "    <attr name=\"PaysTax\"                  xs:type=\"boolean\"  readonly=\"true\" required=\"false\" desc=\"Whether the organisation is registered with a local tax authority.\"/>"
            + "    <attr name=\"Version\"                  xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The version of Xero used by the organisation.\"/>"
            + "    <attr name=\"BaseCurrency\"             xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Default currency for the organisation.\"/>"
            + "    <attr name=\"CountryCode\"              xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Country code for the organisation.\"/>"
            + "    <attr name=\"IsDemoCompany\"            xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Whether the organisation is a demo company.\"/>"
            + "    <attr name=\"OrganisationStatus\"       xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Will be set to ACTIVE if you can connect to the organisation via the Xero API.\"/>"
            + "    <attr name=\"RegistrationNumber\"       xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The registration number for NZ, AU, and UK organisations.\"/>"
            + "    <attr name=\"TaxNumber\"                xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Tax number of the organisation.\"/>"
            + "    <attr name=\"FinancialYearEndDay\"      xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Financial year end day of the organisation. For example, 1-31.\"/>"
            + "    <attr name=\"FinancialYearEndMonth\"    xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Financial year end month of the organisation. For example, 1-12.\"/>"
            + "    <attr name=\"PeriodLockDate\"           xs:type=\"datetime\" readonly=\"true\" required=\"false\" desc=\"Period lock date of the organisation.\"/>"
            + "    <attr name=\"EndOfYearLockDate\"        xs:type=\"datetime\" readonly=\"true\" required=\"false\" desc=\"End of year lock date of the organisation.\"/>"
            + "    <attr name=\"CreatedDateUTC\"           xs:type=\"datetime\" readonly=\"true\" required=\"false\" desc=\"Timestamp of when the organisation was created in Xero.\"/>"
            + "    <attr name=\"UpdatedDateUTC\"           xs:type=\"datetime\" readonly=\"true\" required=\"false\" desc=\"Timestamp of the last change to the user record.\"/>"
            + "    <attr name=\"OrganisationEntityType\"   xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The entity type of the organisation. For example, COMPANY.\"/>"
            + "    <attr name=\"Timezone\"                 xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The time zone for the organisation.\" />"
            + "    <attr name=\"LineOfBusiness\"           xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Description of business type of the organisation.\"/>"
            + "    <attr name=\"Street_AddressLine1\"      xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The street address line 1.\"                           other:xPath=\"Addresses/Address[0]/AddressLine1\" />"
            + "    <attr name=\"Street_AddressLine2\"      xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The street address line 2.\"                           other:xPath=\"Addresses/Address[0]/AddressLine2\" />"
            + "    <attr name=\"Street_AddressLine3\"      xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The street address line 3.\"                           other:xPath=\"Addresses/Address[0]/AddressLine3\"/>"
            + "    <attr name=\"Street_AddressLine4\"      xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The street address line 4.\"                           other:xPath=\"Addresses/Address[0]/AddressLine4\"/>"
            + "    <attr name=\"Street_City\"              xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The street address city.\"                             other:xPath=\"Addresses/Address[0]/City\"/>"
            + "    <attr name=\"Street_PostalCode\"        xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The street address postal code.\"                      other:xPath=\"Addresses/Address[0]/PostalCode\"/>"
            + "    <attr name=\"Street_Country\"           xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The street address country.\"                          other:xPath=\"Addresses/Address[0]/Country\"/>"
            + "    <attr name=\"Street_Region\"            xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The street address region.\"                           other:xPath=\"Addresses/Address[0]/Region\" />"
            + "    <attr name=\"Street_AttentionTo\"       xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The street address attention-to line.\"                other:xPath=\"Addresses/Address[0]/AttentionTo\"/>"
            + "    <attr name=\"POBox_AddressLine1\"       xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The PO box address line 1.\"                           other:xPath=\"Addresses/Address[1]/AddressLine1\" />"
            + "    <attr name=\"POBox_AddressLine2\"       xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The PO box address line 2.\"                           other:xPath=\"Addresses/Address[1]/AddressLine2\"/>"
            + "    <attr name=\"POBox_AddressLine3\"       xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The PO box address line 3.\"                           other:xPath=\"Addresses/Address[1]/AddressLine3\"/>"
            + "    <attr name=\"POBox_AddressLine4\"       xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The PO box address line 4.\"                           other:xPath=\"Addresses/Address[1]/AddressLine4\"/>"
            + "    <attr name=\"POBox_City\"               xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The PO box address city.\"                             other:xPath=\"Addresses/Address[1]/City\"/>"
            + "    <attr name=\"POBox_PostalCode\"         xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The PO box address postal code.\"                      other:xPath=\"Addresses/Address[1]/PostalCode\"/>"
            + "    <attr name=\"POBox_Country\"            xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The PO box address country.\"                          other:xPath=\"Addresses/Address[1]/Country\"/>"
            + "    <attr name=\"POBox_Region\"             xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The PO box address region.\"                           other:xPath=\"Addresses/Address[1]/Region\"/>"
            + "    <attr name=\"POBox_AttentionTo\"        xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The PO box address attention-to line.\"                other:xPath=\"Addresses/Address[1]/AttentionTo\"/>"
            + "        <attr name=\"DDI_PhoneNumber\"          xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The DDI phone number.\"                                other:xPath=\"Phones/Phone[0]/PhoneNumber\" />"
            + "    <attr name=\"DDI_PhoneAreaCode\"        xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The DDI area code.\"                                   other:xPath=\"Phones/Phone[0]/PhoneAreaCode\" />"
            + "    <attr name=\"DDI_PhoneCountryCode\"     xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The DDI country code.\"                                other:xPath=\"Phones/Phone[0]/PhoneCountryCode\" />"
            + "    <attr name=\"Default_PhoneNumber\"      xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The default phone number.\"                            other:xPath=\"Phones/Phone[1]/PhoneNumber\" />"
            + "    <attr name=\"Default_PhoneAreaCode\"    xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The default area code.\"                               other:xPath=\"Phones/Phone[1]/PhoneAreaCode\" />"
            + "    <attr name=\"Default_PhoneCountryCode\" xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The default country code.\"                            other:xPath=\"Phones/Phone[1]/PhoneCountryCode\" />"
            + "    <attr name=\"Fax_PhoneNumber\"          xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The fax phone number.\"                                other:xPath=\"Phones/Phone[2]/PhoneNumber\" />"
            + "    <attr name=\"Fax_PhoneAreaCode\"        xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The fax area code.\"                                   other:xPath=\"Phones/Phone[2]/PhoneAreaCode\" />"
            + "    <attr name=\"Fax_PhoneCountryCode\"     xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The fax country code.\"                                other:xPath=\"Phones/Phone[2]/PhoneCountryCode\" />"
            + "    <attr name=\"Mobile_PhoneNumber\"       xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The mobile phone number.\"                             other:xPath=\"Phones/Phone[3]/PhoneNumber\" />"
            + "    <attr name=\"Mobile_PhoneAreaCode\"     xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The mobile area code.\"                                other:xPath=\"Phones/Phone[3]/PhoneAreaCode\" />"
            + "    <attr name=\"Mobile_PhoneCountryCode\"  xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The mobile country code.\"                             other:xPath=\"Phones/Phone[3]/PhoneCountryCode\" />"
            + "   "
            + "    <attr name=\"Facebook_URL\"             xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The URL to the Facebook page of the organisation.\"    other:xPath=\"ExternalLinks/ExternalLink[0]/Url\" />"
            + "      <attr name=\"Twitter_URL\"              xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The URL to the Twitter page of the organisation.\"     other:xPath=\"ExternalLinks/ExternalLink[1]/Url\" />"
            + "    <attr name=\"GooglePlus_URL\"           xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The URL to the Google Plus page of the organisation.\" other:xPath=\"ExternalLinks/ExternalLink[2]/Url\" />"
            + "    <attr name=\"LinkedIn_URL\"             xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The URL to the LinkedIn page of the organisation.\"    other:xPath=\"ExternalLinks/ExternalLink[3]/Url\" />"
            + " "
            + "    <attr name=\"Website_URL\"              xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"A URL to the website of the organisation.\"            other:xPath=\"ExternalLinks/ExternalLink[4]/Url\" />"
            + "   "
            + "    <attr name=\"PaymentTerms_Bills_Day\"   xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Default payment terms for bills (days).\"              other:xPath=\"PaymentTerms/Bills/Day\" />"
            + "    <attr name=\"PaymentTerms_Bills_Type\"  xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Default payment terms for bills (type).\"              other:xPath=\"PaymentTerms/Bills/Type\" />"
            + "    <attr name=\"PaymentTerms_Sales_Day\"   xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Default payment terms for sales (days).\"              other:xPath=\"PaymentTerms/Sales/Day\" />"
            + "    <attr name=\"PaymentTerms_Sales_Type\"  xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Default payment terms for sales (type).\"              other:xPath=\"PaymentTerms/Sales/Type\" />"
            + "  </rsb:info>"
            + "    <!-- Important table information -->"
            + "    <rsb:set attr=\"Resource\"      value=\"Organisations\" />"
            + "  <rsb:set attr=\"RepeatElement\" value=\"/Response/Organisations/Organisation\" />"
            + "    <!-- Operation definitions -->" + "  <rsb:script method=\"GET\">" +
            "    <rsb:set attr=\"Action\"   value=\"Get\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    </rsb:script>");

    // Payments. PaymentId is the read-only key, read from PaymentID. The invoice, credit note and
    // account columns read nested paths such as Invoice/InvoiceID and Account/Code. This is the
    // only table here whose DELETE block calls xeroadoXero, with Action Delete, while its MERGE
    // block throws code 500. GET and POST use the Accounts call shape.
    s.put("PAYMENTS.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"Payments\" description=\"Create and query payments for a Xero organisation.\">"
            + "    <!-- Column definitions -->"
            + "   <attr name=\"PaymentId\"        xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The Id of the payment.\"                                                                                                         other:xPath=\"PaymentID\"/>"
            + "   <attr name=\"Date\"             xs:type=\"datetime\" readonly=\"false\" required=\"false\" desc=\"The date the payment is being made.\" />"
            + "   <attr name=\"Amount\"           xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The amount of the payment. This value must be less than or equal to the outstanding amount owing on the invoice.\" />"
            + "   <attr name=\"CurrencyRate\"     xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The exchange rate when the payment is received. This field is only used for non-base-currency invoices and credit notes.\" />"
            + "   <attr name=\"Reference\"        xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"A optional description for the payment.\" />"
            + "   <attr name=\"PaymentType\"      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The payment type.\" />"
            + "   <attr name=\"Status\"           xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of the payment.\" />"
            + "   <attr name=\"UpdatedDateUTC\"   xs:type=\"datetime\" readonly=\"false\" required=\"false\" desc=\"The date when the payment was last updated.\" />"
            + "   <attr name=\"IsReconciled\"     xs:type=\"boolean\"  readonly=\"false\" required=\"false\" desc=\"This field indicates whether the payment has been reconciled. Only available when querying for one payment at a time.\" />"
            + "   "
            + "   <attr name=\"InvoiceId\"        xs:type=\"string\"   readonly=\"false\" required=\"false\"  desc=\"The Id of the invoice. When applying a payment, specify either the InvoiceId or the InvoiceNumber.\"                            other:xPath=\"Invoice/InvoiceID\" />"
            + "   <attr name=\"InvoiceNumber\"    xs:type=\"string\"   readonly=\"false\" required=\"false\"  desc=\"The invoice number of the invoice or credit note. When applying a payment, specify either the InvoiceId or the InvoiceNumber.\" other:xPath=\"Invoice/InvoiceNumber\" />"
            + "   <attr name=\"CreditNoteId\"     xs:type=\"string\"   readonly=\"false\" required=\"false\"  desc=\"The Id of the credit note. When applying a payment, specify either the CreditNoteId or the CreditNoteNumber.\"                  other:xPath=\"CreditNote/CreditNoteID\" />"
            + "   <attr name=\"CreditNoteNumber\" xs:type=\"string\"   readonly=\"false\" required=\"false\"  desc=\"The credit note number. When applying a payment, specify either the CreditNoteId or the CreditNoteNumber.\"                     other:xPath=\"CreditNote/CreditNoteNumber\" />"
            + "  "
            + "   <attr name=\"AccountId\"        xs:type=\"string\"   readonly=\"false\" required=\"false\"  desc=\"The Id of the account used to make the payment. The account type must be BANK or payments to the account must be enabled.\"     other:xPath=\"Account/AccountID\" />"
            + "   <attr name=\"AccountCode\"      xs:type=\"string\"   readonly=\"false\" required=\"false\"  desc=\"The account code of the account used to make the payment.\"                                                                     other:xPath=\"Account/Code\" />"
            + "  </rsb:info>"
            + "    <!-- Important table information -->"
            + "    <rsb:set attr=\"Resource\"      value=\"Payments\" />"
            + "  <rsb:set attr=\"RepeatElement\" value=\"/Response/Payments/Payment/\" />"
            + "    <!-- Operation definitions -->" + "  <rsb:script method=\"GET\">" +
            "    <rsb:set attr=\"Action\"   value=\"Get\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"POST\">" + "    <rsb:set attr=\"Action\"   value=\"Post\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"MERGE\">" + "    <rsb:set attr=\"Action\"   value=\"Merge\" />"
            + "    <rsb:throw code='500' desc='UPDATE is not supported by the Xero API for Payments.' />"
            + "  </rsb:script>" + "    <rsb:script method=\"DELETE\">"
            + "    <rsb:set attr=\"Action\"   value=\"Delete\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>" +
            "    </rsb:script>");

    // Receipts with line items, split into rows by LineItems/LineItem. Id, the key, and ReceiptId,
    // marked other:xeroId, both read ReceiptID. Date, Contact_Name, the line description, unit
    // amount and account code, User_UserId and Reference are required. Status, ReceiptNumber and
    // the trailing metadata columns are read-only. GET, POST and MERGE use the Accounts call
    // shape. DELETE throws code 500, and its message points to an update that sets Status to
    // DELETED.
    s.put("RECEIPTS.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"Receipts\" description=\"Create, update, delete, and query receipts for a Xero organisation.\">"
            + "    <!-- Column definitions -->"
            + "    <attr name=\"Id\"                                       xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The line item index combined with the unique, Xero-generated identifier for the receipt.\"          other:xPath=\"ReceiptID\"/>"
            + "  "
            + "    <attr name=\"ReceiptId\"                                xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The unique, Xero-generated identifier for the script.\"                                             other:xPath=\"ReceiptID\" other:xeroId=\"true\"/>"
            + "    <attr name=\"Date\"                                     xs:type=\"datetime\" readonly=\"false\" required=\"true\"  desc=\"The date of the receipt.\" />"
            + "    <attr name=\"Contact_ContactId\"                        xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of the contact. A contact must be specified when creating a receipt.\"                       other:xPath=\"Contact/ContactID\" />"
            + "    <attr name=\"Contact_Name\"                             xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The name of the contact.\" />"
            + "    <attr name=\"LineItem_Description#\"                    xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The description for the item.\"                                                                     other:xPath=\"LineItems/LineItem/Description\" />"
            + "    <attr name=\"LineItem_UnitAmount#\"                     xs:type=\"double\"   readonly=\"false\" required=\"true\"  desc=\"The unit amount of the item.\"                                                                      other:xPath=\"LineItems/LineItem/UnitAmount\" />"
            + "    <attr name=\"LineItem_AccountCode#\"                    xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The code for the associated account.\"                                                              other:xPath=\"LineItems/LineItem/AccountCode\" />"
            + "    <attr name=\"LineItem_Quantity#\"                       xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The quantity of the item.\"                                                                         other:xPath=\"LineItems/LineItem/Quantity\" />"
            + "    <attr name=\"LineItem_TaxType#\"                        xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The tax type. This field can be used to override the default tax code for the selected account.\"   other:xPath=\"LineItems/LineItem/TaxType\" />"
            + "    <attr name=\"LineItem_LineAmount#\"                     xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The total of the unit amount multiplied by the quantity.\"                                          other:xPath=\"LineItems/LineItem/LineAmount\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_CategoryId#\"   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"     other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/TrackingCategoryID\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_CategoryName#\" xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The name of a tracking category. The API allows two optional tracking categories to be defined.\"   other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/Name\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_OptionId#\"     xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"     other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/TrackingOptionID\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_OptionName#\"   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The option of a tracking category. The API allows two optional tracking categories to be defined.\" other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/Option\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_Option_Stat#\"  xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of a tracking category. The API allows two optional tracking categories to be defined.\" other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/Status\" />"
            + "      <attr name=\"LineItem_TrackingCategory2_CategoryId#\"   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"     other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/TrackingCategoryID\" />"
            + "    <attr name=\"LineItem_TrackingCategory2_CategoryName#\" xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The name of a tracking category. The API allows two optional tracking categories to be defined.\"   other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/Name\" />"
            + "    <attr name=\"LineItem_TrackingCategory2_OptionId#\"     xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"     other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/TrackingOptionID\" />"
            + "    <attr name=\"LineItem_TrackingCategory2_OptionName#\"   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The option of a tracking category. The API allows two optional tracking categories to be defined.\" other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/Option\" />"
            + "    <attr name=\"LineItem_TrackingCategory2_Option_Stat#\"  xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of a tracking category. The API allows two optional tracking categories to be defined.\" other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/Status\" />"
            + "      <attr name=\"LineItem_DiscountRate#\"                   xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The percentage discount being applied to the line item.\"                                           other:xPath=\"LineItems/LineItem/DiscountRate\" />"
            + "    "
            + "    <attr name=\"User_UserId\"                              xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The user in the organisation that the expense claim receipt is for.\" />"
            + "    <attr name=\"Reference\"                                xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"Additional reference number.\" />"
            + "    <attr name=\"LineAmountTypes\"                          xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"This field specifies whether line amounts include tax (default). When this field is not specified, line amounts totals do not include tax. The valid values are Exclusive, Inclusive, and NoTax.\" />"
            + "    <attr name=\"SubTotal\"                                 xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The total, excluding taxes, of the receipt.\" />"
            + "    <attr name=\"TotalTax\"                                 xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The total tax on the receipt.\" />"
            + "    <attr name=\"Total\"                                    xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The total of the receipt -- the sum of SubTotal plus TotalTax.\" />"
            + "    <attr name=\"Status\"                                   xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The current status of the receipt. The valid status types are DRAFT, SUBMITTED, AUTHORISED, and DECLINED.\" />"
            + "    <attr name=\"ReceiptNumber\"                            xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The Xero-generated number of the receipt in sequence in the current claim for the given user.\" />"
            + "    <attr name=\"UpdatedDateUTC\"                           xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The date when the receipt was last updated.\" />"
            + "    <attr name=\"HasAttachments\"                           xs:type=\"boolean\"  readonly=\"true\"  required=\"false\" desc=\"This field indicates whether the receipt has attachments.\" />"
            + "    <attr name=\"URL\"                                      xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"A link to a source document.\" />"
            + "  </rsb:info>"
            + "    <!-- Important table information -->"
            + "    <rsb:set attr=\"Resource\"         value=\"Receipts\" />"
            + "  <rsb:set attr=\"RepeatElement\"    value=\"/Response/Receipts/Receipt\" />"
            + "  <rsb:set attr=\"SubRepeatElement\" value=\"/Response/Receipts/Receipt/LineItems/LineItem\" />"
            + "    <!-- Operation definitions -->" + "  <rsb:script method=\"GET\">" +
            "    <rsb:set attr=\"Action\"   value=\"Get\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"POST\">" + "    <rsb:set attr=\"Action\"   value=\"Post\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"MERGE\">" + "    <rsb:set attr=\"Action\"   value=\"Merge\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"DELETE\">"
            + "    <rsb:set attr=\"Action\"   value=\"Delete\" />"
            + "    <rsb:throw code='500' desc='DELETE is not supported.  To DELETE, send an update, and set the status to DELETED.' />"
            + "  </rsb:script>" + "    </rsb:script>");

    // Repeating invoices, served by a GET handler only, with an empty info description. Id, the
    // key, and RepeatingInvoiceId, marked other:xeroId, both read RepeatingInvoiceID, and rows are
    // split by LineItems/LineItem. The Schedule_* columns carry no xPath attribute. Most columns
    // are readonly true, while the tracking columns are readonly false, but with only GET defined
    // no handler here writes either kind.
    s.put("REPEATINGINVOICES.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"RepeatingInvoices\" description=\"\">"
            + "    <!-- Column definitions -->"
            + "    <attr name=\"Id\"                  xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The line item index combined with the Id of the invoice.\"         other:xPath=\"RepeatingInvoiceID\" />"
            + "    <attr name=\"RepeatingInvoiceId\"  xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The Id of the invoice. This field is assigned by Xero.\"           other:xPath=\"RepeatingInvoiceID\" other:xeroId=\"true\"/>"
            + "    <attr name=\"Type\"                xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The type of the invoice. The valid values are ACCPAY and ACCREC.\" />"
            + "    <attr name=\"ContactId\"           xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The Id of the contact. This value is required when inserting.\"    other:xPath=\"Contact/ContactID\" />"
            + "    <attr name=\"ContactName\"         xs:type=\"string\"   readonly=\"true\"  required=\"true\"  desc=\"The name of the contact. This value is required when inserting.\"  other:xPath=\"Contact/Name\" />"
            + "    "
            + "    <attr name=\"Schedule_Period\"                          xs:type=\"integer\"  readonly=\"true\"  required=\"false\" desc=\"Integer used with the unit for the scheduled period. e.g. 1 (every 1 week).\" />"
            + "    <attr name=\"Schedule_Unit\"                            xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"the schedule unit. The valid values are WEEKLY or MONTHLY.\" />"
            + "    <attr name=\"Schedule_DueDate\"                         xs:type=\"integer\"  readonly=\"true\"  required=\"false\" desc=\"Integer used with the due date type for the scheduled period. e.g. 20 (of following month).\" />"
            + "    <attr name=\"Schedule_DueDateType\"                     xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The due date type of the schedule. The valid values are DAYSAFTERBILLDATE, DAYSAFTERBILLMONTH, OFCURRENTMONTH, and OFFOLLOWINGMONTH\" />"
            + "    <attr name=\"Schedule_StartDate\"                       xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"Invoice date the first invoice in the repeating schedule.\" />"
            + "    <attr name=\"Schedule_NextScheduledDate\"               xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The calendar date of the next invoice in the schedule to be generated.\" />"
            + "    <attr name=\"Schedule_EndDate\"                         xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"Invoice end date. Only returned if the template has an end date set.\" />"
            + "                 <attr name=\"LineItem_Description#\"                    xs:type=\"string\"   readonly=\"true\"  required=\"true\"  desc=\"The description for the line item. This field must contain at least 1 character and is required to create an approved invoice.\"    other:xPath=\"LineItems/LineItem/Description\" />"
            + "    <attr name=\"LineItem_Quantity#\"                       xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The quantity of the associated item in the line item. This field is required for invoice approval and must be zero or positive.\"   other:xPath=\"LineItems/LineItem/Quantity\" />"
            + "    <attr name=\"LineItem_UnitAmount#\"                     xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The unit amount of the associated item in the line item. This field is required for invoice approval.\"                             other:xPath=\"LineItems/LineItem/UnitAmount\" />"
            + "    <attr name=\"LineItem_ItemCode#\"                       xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The code that identifies the associated item.\"                                                                                     other:xPath=\"LineItems/LineItem/ItemCode\" />"
            + "    <attr name=\"LineItem_AccountCode#\"                    xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The account code. This must be active for the organisation. This field is required for invoice approval.\"                          other:xPath=\"LineItems/LineItem/AccountCode\" />"
            + "    <attr name=\"LineItem_TaxType#\"                        xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The tax type. This field is used to override AccountCode, the default tax code for the selected account.\"                          other:xPath=\"LineItems/LineItem/TaxType\" />"
            + "    <attr name=\"LineItem_TaxAmount#\"                      xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The automatically calculated percentage of tax, based on the tax rate, for the line amount.\"                                       other:xPath=\"LineItems/LineItem/TaxAmount\" />"
            + "    <attr name=\"LineItem_LineAmount#\"                     xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The total of the quantity multiplied by the unit amount with any discounts applied.\"                                               other:xPath=\"LineItems/LineItem/LineAmount\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_CategoryId#\"   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                                     other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/TrackingCategoryID\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_CategoryName#\" xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The name of a tracking category. The API allows two optional tracking categories to be defined.\"                                   other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/Name\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_OptionId#\"     xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                                     other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/TrackingOptionID\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_OptionName#\"   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The option of a tracking category. The API allows two optional tracking categories to be defined.\"                                 other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/Option\" />"
            + "    <attr name=\"LineItem_TrackingCategory1_Option_Stat#\"  xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of a tracking category. The API allows two optional tracking categories to be defined.\"                                 other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/Status\" />"
            + "      <attr name=\"LineItem_TrackingCategory2_CategoryId#\"   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                                     other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/TrackingCategoryID\" />"
            + "    <attr name=\"LineItem_TrackingCategory2_CategoryName#\" xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The name of a tracking category. The API allows two optional tracking categories to be defined.\"                                   other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/Name\" />"
            + "    <attr name=\"LineItem_TrackingCategory2_OptionId#\"     xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                                     other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/TrackingOptionID\" />"
            + "    <attr name=\"LineItem_TrackingCategory2_OptionName#\"   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The option of a tracking category. The API allows two optional tracking categories to be defined.\"                                 other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/Option\" />"
            + "    <attr name=\"LineItem_TrackingCategory2_Option_Stat#\"  xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of a tracking category. The API allows two optional tracking categories to be defined.\"                                 other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/Status\" />"
            + "      <attr name=\"LineItem_DiscountRate#\"                   xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The discount percentage being applied to the line item. Discounts are only supported on ACCREC-type (sales) invoices.\"             other:xPath=\"LineItems/LineItem/DiscountRate\" />"
            + "    <attr name=\"LineAmountTypes\"                          xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"This field specifies whether line amounts include tax (default). When this field is not specified, line amount totals do not include tax. The valid values are Exclusive, Inclusive, and NoTax.\" />"
            + "    <attr name=\"Reference\"                                xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"An additional reference number for ACCREC-type invoices.\" />"
            + "    <attr name=\"BrandingThemeId\"                          xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The Id of the branding theme.\"                                                                                                     other:xPath=\"BrandingThemeID\" />"
            + "    <attr name=\"CurrencyCode\"                             xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The ISO 4217 currency code.\" />"
            + "    <attr name=\"Status\"                                   xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The status code for the invoice. The valid values are DRAFT, SUBMITTED, and AUTHORISED.\" />"
            + "    <attr name=\"SubTotal\"                                 xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The subtotal for the invoice, which excludes taxes.\" />"
            + "    <attr name=\"TotalTax\"                                 xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The total tax for the invoice.\" />"
            + "    <attr name=\"Total\"                                    xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The total for the invoice, including tax -- the sum of SubTotal and TotalTax.\" />"
            + "    <attr name=\"HasAttachments\"                           xs:type=\"boolean\"  readonly=\"true\"  required=\"false\" desc=\"This field indicates whether the invoice has an attachment.\" />"
            + "  </rsb:info>"
            + "    <!-- Important table information -->"
            + "    <rsb:set attr=\"Resource\"         value=\"RepeatingInvoices\" />"
            + "  <rsb:set attr=\"RepeatElement\"    value=\"/Response/RepeatingInvoices/RepeatingInvoice\" />"
            + "  <rsb:set attr=\"SubRepeatElement\" value=\"/Response/RepeatingInvoices/RepeatingInvoice/LineItems/LineItem\" />"
            + "    <!-- Operation definitions -->" + "  <rsb:script method=\"GET\">" +
            "    <rsb:set attr=\"Action\"   value=\"Get\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>" +
            "    </rsb:script>");

    // Connection check with no columns and no per-method blocks. Its body sets Operation to
    // xeroReceiveData, Resource to Organisations and RepeatElement to the organisation path, then
    // calls xeroadoStoredProcedures. Unlike the other scripts, the call is self-closing with no
    // rsb:push, and its ignoreprefix is ggl rather than xero.
    s.put("SYS_CONNECT.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"sys_connect\" description=\"This is a system table that allows you to test a connection.\">"
            + "  </rsb:info>" + "    <rsb:set attr=\"Operation\"     value=\"xeroReceiveData\" />"
            + "  <rsb:set attr=\"Resource\"      value=\"Organisations\" />"
            + "  <rsb:set attr=\"RepeatElement\" value=\"/Response/Organisations/Organisation\" />"
            + "  <rsb:call op=\"xeroadoStoredProcedures\" out=\"toout\" ignoreprefix=\"ggl\"/>" +
            "      </rsb:script>");

    // Tax rates, split into rows by TaxComponents/TaxComponent. Id, the key, and TaxType, marked
    // other:xeroId, both read TaxType. Name and the three TaxComponent_*# columns are required,
    // and the rate columns are typed decimal. GET, POST and MERGE use the Accounts call shape.
    // DELETE throws code 500, and its message points to an update that sets Status to DELETED.
    s.put("TAXRATES.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"TaxRates\" description=\"\">"
            + "    <!-- Column definitions -->"
            + "    <attr name=\"Id\"                       xs:type=\"string\"  readonly=\"true\"  key=\"true\"       desc=\"The tax component index combined with the TaxType.\" other:xPath=\"TaxType\" />"
            + "    <attr name=\"TaxType\"                  xs:type=\"string\"  readonly=\"true\"  required=\"false\" desc=\"The tax type for the tax rate. There are default tax rates, additionally new tax rates can be setup for a Xero organisation. All new tax rates added have a TaxType of the format TAX001, TAX002 etc.\" other:xPath=\"TaxType\" other:xeroId=\"true\"/> />"
            + "    <attr name=\"Name\"                     xs:type=\"string\"  readonly=\"false\" required=\"true\"  desc=\"The name for the tax rate.\" />"
            + "    <attr name=\"TaxComponent_Name#\"       xs:type=\"string\"  readonly=\"false\" required=\"true\"  desc=\"The name of Tax Component\"                          other:xPath=\"TaxComponents/TaxComponent/Name\" />"
            + "    "
            + "    <attr name=\"TaxComponent_Rate#\"       xs:type=\"decimal\" readonly=\"false\" required=\"true\"  desc=\"The tax Rate (up to 4dp).\"                          other:xPath=\"TaxComponents/TaxComponent/Rate\" />"
            + "    "
            + "    <attr name=\"TaxComponent_IsCompound#\" xs:type=\"boolean\" readonly=\"false\" required=\"true\"  desc=\"Boolean to describe if Tax rate is compounded.\"     other:xPath=\"TaxComponents/TaxComponent/IsCompound\" />"
            + "    "
            + "    <attr name=\"Status\"                   xs:type=\"string\"  readonly=\"false\" required=\"false\" desc=\"The Status of the Tax Rate e.g. ACTIVE, DELETED\"/>"
            + "    <attr name=\"ReportTaxType\"            xs:type=\"string\"  readonly=\"false\" required=\"false\" desc=\"The report tax type. Required for AU, NZ, and UK organisations (US and Global do not support this element). \"/>"
            + "    <attr name=\"CanApplyToAssets\"         xs:type=\"boolean\" readonly=\"true\"  required=\"false\" desc=\"Boolean to describe if tax rate can be used for asset accounts.\"/>"
            + "    <attr name=\"CanApplyToEquity\"         xs:type=\"boolean\" readonly=\"true\"  required=\"false\" desc=\"Boolean to describe if tax rate can be used for equity accounts.\"/>"
            + "    <attr name=\"CanApplyToExpenses\"       xs:type=\"boolean\" readonly=\"true\"  required=\"false\" desc=\"Boolean to describe if tax rate can be used for expense accounts.\"/>"
            + "    <attr name=\"CanApplyToLiabilities\"    xs:type=\"boolean\" readonly=\"true\"  required=\"false\" desc=\"Boolean to describe if tax rate can be used for liability accounts.\"/>"
            + "    <attr name=\"CanApplyToRevenue\"        xs:type=\"boolean\" readonly=\"true\"  required=\"false\" desc=\"Boolean to describe if tax rate can be used for revenue accounts.\"/>"
            + "    <attr name=\"DisplayTaxRate\"           xs:type=\"decimal\" readonly=\"true\"  required=\"false\" desc=\"Tax Rate (decimal to 4dp) e.g 12.5000.\"/>"
            + "    <attr name=\"EffectiveRate\"            xs:type=\"decimal\" readonly=\"true\"  required=\"false\" desc=\"Effective Tax Rate (decimal to 4dp) e.g 12.5000.\"/>"
            + "  </rsb:info>"
            + "    <!-- Important table information -->"
            + "    <rsb:set attr=\"Resource\"         value=\"TaxRates\" />"
            + "  <rsb:set attr=\"RepeatElement\"    value=\"/Response/TaxRates/TaxRate\" />"
            + "  <rsb:set attr=\"SubRepeatElement\" value=\"/Response/TaxRates/TaxRate/TaxComponents/TaxComponent\" />"
            + "    <!-- Operation definitions -->" + "  <rsb:script method=\"GET\">" +
            "    <rsb:set attr=\"Action\"   value=\"Get\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"POST\">" + "    <rsb:set attr=\"Action\"   value=\"Post\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"MERGE\">" + "    <rsb:set attr=\"Action\"   value=\"Merge\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>"
            + "    <rsb:script method=\"DELETE\">"
            + "    <rsb:set attr=\"Action\"   value=\"Delete\" />"
            + "    <rsb:throw code='500' desc='DELETE is not supported.  To DELETE, send an update, and set the status to DELETED. Only applicable when a tax rate is not the default on an account or used on a repeating invoice.' />"
            + "  </rsb:script>" + "    </rsb:script>");

    // Tracking categories, served by a GET handler only, with every column readonly true. Two
    // columns carry key true: Id, read from TrackingCategoryID, and TrackingOptionId#, read from
    // each Options/Option. SubRepeatElement splits rows on that same Options/Option path.
    s.put("TRACKINGCATEGORIES.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"TrackingCategories\" description=\"Query tracking categories for a Xero organisation.\">"
            + "    <!-- Column definitions -->"
            + "    <attr name=\"Id\"                  xs:type=\"string\"   readonly=\"true\" key=\"true\"       desc=\"The tracking option index combined with the unique Xero identifier of the tracking category.\" other:xPath=\"TrackingCategoryID\"/>"
            + "    <attr name=\"TrackingCategoryId\"  xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The unique Xero identifier of the tracking category.\"                                         other:xPath=\"TrackingCategoryID\" other:xeroId=\"true\"/>"
            + "    <attr name=\"Name\"                xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The name of the tracking category. For example, Department or Region.\" />"
            + "    <attr name=\"Status\"              xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The status of a tracking category. This will always be ACTIVE.\" />"
            + "    <attr name=\"UpdatedDateUTC\"      xs:type=\"datetime\" readonly=\"true\" required=\"false\" desc=\"Timestamp of the last change to the tracking category.\"/>"
            + "    <attr name=\"TrackingOptionId#\"   xs:type=\"string\"   readonly=\"true\" key=\"true\"       desc=\"The unique Xero identifier of the tracking option.\"                                           other:xPath=\"Options/Option/TrackingOptionID\"/>"
            + "    <attr name=\"OptionName#\"         xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The name of the tracking category option. For example, North or South.\"                       other:xPath=\"Options/Option/Name\"/>"
            + "  </rsb:info>"
            + "    <!-- Important table information -->"
            + "    <rsb:set attr=\"Resource\"         value=\"TrackingCategories\" />"
            + "  <rsb:set attr=\"RepeatElement\"    value=\"/Response/TrackingCategories/TrackingCategory\" />"
            + "  <rsb:set attr=\"SubRepeatElement\" value=\"/Response/TrackingCategories/TrackingCategory/Options/Option\" />"
            + "    <!-- Operation definitions -->" + "  <rsb:script method=\"GET\">" +
            "    <rsb:set attr=\"Action\"   value=\"Get\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>" +
            "    </rsb:script>");

    // Users, served by a GET handler only. Every column is readonly true, and UserId, read from
    // UserID, is the key.
    s.put("USERS.RSD",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"Users\" description=\"Query users for a Xero organisation.\">"
            + "    <!-- Column definitions -->"
            + "    <attr name=\"UserId\"           xs:type=\"string\"   readonly=\"true\" key=\"true\"       desc=\"The unique Xero identifier of the user.\"  other:xPath=\"UserID\"/>"
            + "    <attr name=\"FirstName\"        xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"First name of the user.\"/>"
            + "    <attr name=\"LastName\"         xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Last name of the user.\"/>"
            + "    <attr name=\"UpdatedDateUTC\"   xs:type=\"datetime\" readonly=\"true\" required=\"false\" desc=\"Timestamp of the last change to the user record.\"/>"
            + "    <attr name=\"IsSubscriber\"     xs:type=\"boolean\"  readonly=\"true\" required=\"false\" desc=\"Indicates if the user is the subscriber.\"/>"
            + "    <attr name=\"OrganisationRole\" xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Organisation role of the user, values include READONLY, INVOICEONLY, STANDARD, FINANCIALADVISER, MANAGEDCLIENT, and CASHBOOKCLIENT.\"/>"
            + "  </rsb:info>" + "    <!-- Important table information -->"
            + "    <rsb:set attr=\"Resource\"      value=\"Users\" />"
            + "  <rsb:set attr=\"RepeatElement\" value=\"/Response/Users/User\" />"
            + "    <!-- Operation definitions -->" + "  <rsb:script method=\"GET\">" +
            "    <rsb:set attr=\"Action\"   value=\"Get\" />"
            + "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">"
            + "      <rsb:push item=\"toout\"/>" + "    </rsb:call>" + "  </rsb:script>" +
            "    "
            + "  </rsb:script>");

    // Procedure entries use the .RSB extension and have no per-method blocks: the body runs top to
    // bottom, sets Operation and calls one op. Here Table, ObjectId and Filename are required
    // inputs and DownloadPath is optional. The values list limits Table to eight table names.
    // Operation xeroGetAttach goes to xeroadoStoredProcedures, toout is pushed, and Success and
    // FileData are the declared outputs.
    s.put("DOWNLOADATTACHMENT.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"DownloadAttachment\" description=\"Obtains an attachment from a specified document in Xero.\">"
            + "          <input name=\"Table\"              desc=\"The table containing the document with the attachment.\"        required=\"true\" values=\"Invoices,Receipts,CreditNotes,BankTransactions,BankTransfers,Contacts,Accounts,ManualJournals\"/>"
            + "    <input name=\"ObjectId\"           desc=\"The unique ID of the item to obtain an attachment from.\"       required=\"true\"/>"
            + "    <input name=\"Filename\"           desc=\"The name of the attachment to retrieve.\"                       required=\"true\"/>"
            + "    <input name=\"DownloadPath\"       desc=\"The location to save the attachment.\"                          required=\"false\"/>"
            + "    <output name=\"Success\"           desc=\"A boolean indicating if the operation was successful.\"/>"
            + "    <output name=\"FileData\"          desc=\"Base 64 encoded file data for the attachment received.\"/>"
            + "  </rsb:info>"
            + "  <rsb:set attr=\"Operation\" value=\"xeroGetAttach\" />"
            + "  <rsb:call op=\"xeroadoStoredProcedures\" out=\"toout\" ignoreprefix=\"xero\">"
            + "    <rsb:push item=\"toout\" />" + "  </rsb:call>" + "    </rsb:script>");

    // Token exchange through xeroadoOAuth with Operation xeroAuth, the same Operation that
    // RefreshOAuthAccessToken sets; the refresh script differs by also setting grant_type to
    // REFRESH. AuthMode is required, takes APP or WEB, and defaults to WEB. According to the input
    // descriptions, WEB mode expects AuthToken, AuthKey and Verifier from an earlier
    // GetOAuthAuthorizationUrl call, so that procedure runs first in that flow. The declared
    // outputs are the access token, its secret, a refresh token and ExpiresIn.
    s.put("GETOAUTHACCESSTOKEN.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"Get OAuth Access Token\" description=\"Obtains the OAuth access token to be used for authentication with Xero.\">"
            + "    <input name=\"AuthMode\"                 desc=\"The type of authentication mode to use.\" values=\"APP, WEB\" default=\"WEB\" required=\"true\"/>"
            + "    <input name=\"AuthToken\"                desc=\"The authentication token returned by GetOAuthAuthorizationUrl. Required for only the Web AuthMode.\"/>"
            + "    <input name=\"AuthKey\"                  desc=\"The AuthKey returned by GetOAuthAuthorizationUrl. Required for only the Web AuthMode.\"/>"
            + "    <input name=\"CallbackURL\"              desc=\"This field determines where the response is sent. The value of this parameter must exactly match one of the values registered in the Developer Portal, including the HTTP or HTTPS schemes, capitalization, and trailing forward slash ('/').\" />"
            + "    <input name=\"Verifier\"                 desc=\"The verifier token returned by Xero after using the URL obtained with GetOAuthAuthorizationURL. Required for only the Web AuthMode.\"/>"
            + "    <output name=\"OAuthAccessToken\"        desc='The authentication token returned from Xero. This can be used in subsequent calls to other operations for this particular service.'/>"
            + "    <output name=\"OAuthAccessTokenSecret\"  desc='The authentication token secret returned from Xero. This can be used in subsequent calls to other operations for this particular service.'/>"
            + "    <output name=\"OAuthRefreshToken\"       desc='A token that may be used to obtain a new access token.'/>"
            + "    <output name=\"ExpiresIn\"               desc='The remaining lifetime on the access token.'/>"
            + "      </rsb:info>"
            + "  <rsb:set attr=\"Operation\" value=\"xeroAuth\" />"
            + "  <rsb:call op=\"xeroadoOAuth\" out=\"toout\" ignoreprefix=\"xero\">"
            + "    <rsb:push item=\"toout\" />" + "  </rsb:call>"
            + "\t</rsb:script>");

    // First step of the token flow. It sets response_type to CODE and Operation to
    // xeroGetUserAuthorizationURL, then calls xeroadoOAuth and pushes the result. Its declared
    // outputs, URL, AuthToken, AuthKey and Verifier, are the values GetOAuthAccessToken names as
    // its WEB-mode inputs. Its only input, CallbackURL, is not marked required.
    s.put("GETOAUTHAUTHORIZATIONURL.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"Get OAuth Authorization URL\" description=\"Obtains the OAuth authorization URL for authentication with various Xero services.\">"
            + "      <input name=\"CallbackURL\"    desc=\"This field determines where the response is sent. The value of this parameter must exactly match one of the values registered in the Xero Developer Portal, including the HTTP or HTTPS schemes, capitalization, and trailing forward slash ('/').\" />"
            + "        <output name=\"URL\"           desc='The URL to complete user authentication.'/>"
            + "    <output name=\"AuthToken\"     desc=\"A token used as input for the GetOAuthAccessToken stored procedure to verify the request and get the OAuth Access Token.\"/>"
            + "    <output name=\"AuthKey\"       desc=\"A key used as input for the GetOAuthAccessToken stored procedure to verify the request and get the OAuth Access Token.\"/>"
            + "    <output name=\"Verifier\"      desc=\"The verifier token returned by Xero after using the URL obtained with GetOAuthAuthorizationURL. Returned for Web AuthMode only.\"/>"
            + "      </rsb:info>"
            + "  <rsb:set attr=\"response_type\" value=\"CODE\" />"
            + "  <rsb:set attr=\"Operation\" value=\"xeroGetUserAuthorizationURL\" />"
            + "  <rsb:call op=\"xeroadoOAuth\" out=\"toout\" ignoreprefix=\"xero\">"
            + "    <rsb:push item=\"toout\" />" + "  </rsb:call>"
            + "\t</rsb:script>");

    // Lists attachments through xeroadoStoredProcedures with Operation xeroListAttach. Table is
    // required and limited to the same eight names as in DownloadAttachment. ObjectId carries no
    // required flag here, unlike in the download and upload scripts. The declared outputs, such as
    // AttachmentId, MimeType and ContentLength, describe one attachment each.
    s.put("LISTATTACHMENTS.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"ListAttachments\"    description=\"Retrieves a list of attachments that have been uploaded against a document in Xero.\">"
            + "    <input name=\"Table\"                desc='The table containing the document to retrieve a list of attachments from.'   required='true'      values='Invoices,Receipts,CreditNotes,BankTransactions,BankTransfers,Contacts,Accounts,ManualJournals'/>"
            + "    <input name=\"ObjectId\"             desc='The unique ID of the document to retrieve a list of attachments from.'      />"
            + "            <output name=\"AttachmentId\"        desc='The ID of the attachment.'/>"
            + "    <output name=\"FileName\"            desc='The file name of the attachment.'/>"
            + "    <output name=\"URL\"                 desc='The URL of the attachment.'/>"
            + "    <output name=\"MimeType\"            desc='The Internet media type of the attachment.'/>"
            + "    <output name=\"ContentLength\"       desc='The size of the attachment in bytes.'/>"
            + "      </rsb:info>"
            + "  <rsb:set attr=\"Operation\" value=\"xeroListAttach\" />"
            + "  <rsb:call op=\"xeroadoStoredProcedures\" out=\"toout\" ignoreprefix=\"xero\">"
            + "    <rsb:push item=\"toout\" />" + "  </rsb:call>" + "    </rsb:script>");

    // Renews a token. OAuthRefreshToken is the only required input, grant_type is set to REFRESH
    // before Operation is set to xeroAuth, and the call goes to xeroadoOAuth as in
    // GetOAuthAccessToken. Its outputs leave out the token secret that GetOAuthAccessToken
    // declares.
    s.put("REFRESHOAUTHACCESSTOKEN.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"Refresh OAuth Access Token\" description=\"Refreshes the OAuth access token used for authentication with various Xero services.\">"
            + "    <input name=\"OAuthRefreshToken\"  desc=\"The refresh token returned from the original authorization code exchange.\" required=\"true\" />"
            + "    <output name=\"OAuthAccessToken\"  desc='The authentication token returned from Xero. This can be used in subsequent calls to other operations for this particular service.'/>"
            + "    <output name=\"OAuthRefreshToken\" desc='A token that may be used to obtain a new access token.'/>"
            + "    <output name=\"ExpiresIn\"         desc='The remaining lifetime on the access token.'/>"
            + "  </rsb:info>"
            + "  <rsb:set attr=\"grant_type\" value=\"REFRESH\" />"
            + "  <rsb:set attr=\"Operation\" value=\"xeroAuth\" />"
            + "  <rsb:call op=\"xeroadoOAuth\" out=\"toout\" ignoreprefix=\"xero\">"
            + "    <rsb:push item=\"toout\" />" + "  </rsb:call>"
            + "\t</rsb:script>");

    // Sends a file through xeroadoStoredProcedures with Operation xeroPostAttach. Table and
    // ObjectId are required. According to the input descriptions, the file comes either from
    // FilePath or from FileData plus Filename. IncludeOnline takes true or false and is also
    // declared as an output, next to Success and the attachment fields.
    s.put("UPLOADATTACHMENT.RSB",
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"UploadAttachment\" description=\"Obtains a list of attachments an item has in Xero.\">"
            + "    <input name=\"Table\"                   desc=\"The table containing the document with the attachment.\"        required=\"true\" values=\"Invoices,Receipts,CreditNotes,BankTransactions,BankTransfers,Contacts,Accounts,ManualJournals\"/>"
            + "    <input name=\"ObjectId\"                desc=\"The unique ID of the item to obtain an attachment from.\"       required=\"true\"/>"
            + "    <input name=\"FilePath\"                desc=\"The location of the file to attach.\"/>"
            + "    <input name=\"FileData\"                desc=\"Base-64 encoded data for the file. Required if FilePath is not defined.\"/>"
            + "    <input name=\"Filename\"                desc=\"The name of the file to attach. Required if FilePath is not defined.\"/>"
            + "    <input name=\"ContentType\"             desc=\"The type of file to attach.\"/>"
            + "    <input name=\"IncludeOnline\"           desc=\"Sets an attachment to be included with the invoice when viewed online. Set false by default.\"  values=\"true,false\"/>"
            + "        <output name=\"Success\"                desc=\"A boolean indicating if the operation was successful.\"/>"
            + "    <output name=\"AttachmentId\"           desc='The ID of the attachment.'/>"
            + "    <output name=\"FileName\"               desc='The file name of the attachment.'/>"
            + "    <output name=\"URL\"                    desc='The URL of the attachment.'/>"
            + "    <output name=\"MimeType\"               desc='The Internet media type of the attachment.'/>"
            + "    <output name=\"ContentLength\"          desc='The size of the attachment in bytes.'/>"
            + "    <output name=\"IncludeOnline\"          desc='A boolean indicating if IncludeOnline was set to true.'/>"
            + "      </rsb:info>" + "  <rsb:set attr=\"Operation\" value=\"xeroPostAttach\" />"
            + "  <rsb:call op=\"xeroadoStoredProcedures\" out=\"toout\" ignoreprefix=\"xero\">"
            + "    <rsb:push item=\"toout\" />" + "  </rsb:call>" + "    </rsb:script>");

  }

  /**
   * Private, so instances come only from forProduct, directly or through getDefault. Each instance
   * starts with its own empty table until forProduct swaps in the shared one.
   */
  private XeroScripts() {
  }

  /**
   * Starts as a per-instance empty table. forProduct replaces it with the product's inner table
   * from productScripts by assigning the reference, so all instances for XERO read one shared
   * Hashtable. Hashtable methods are synchronized, and no method here writes to the table, so
   * readers on any thread see the entries the static block put.
   */
  private Hashtable<String, String> scripts = new Hashtable<String, String>();

  /**
   * Returns the script text for a key such as ACCOUNTS.RSD, matched case-insensitively, or null
   * when the name is null, empty or not present. The extension is part of the key, so
   * "accounts.rsd" maps to ACCOUNTS.RSD and is found, while "accounts" is not. hasScript relies on
   * this null result.
   */
  public String getScript(String name) {
    // Stays null on every path that finds nothing, which is the result callers test for.
    String script = null;
    // Checking for null first keeps toUpperCase from throwing NullPointerException. An empty name
    // skips the lookup; every stored key is non-empty, so it could not match anyway.
    if (name != null && name.length() > 0) {
      // Keys were stored in upper case, so upper-casing the argument is what makes the lookup
      // case-insensitive; a name already in upper case passes through unchanged.
      String key = name.toUpperCase();
      // A missing key leaves script null. Hashtable holds no null values, so a key that is present
      // always yields a non-null script.
      if (scripts.containsKey(key))
        script = scripts.get(key);
    }
    // Either the full XML text of the script or null; an unknown name raises no exception.
    return script;
  }

  /**
   * True exactly when getScript would return text, so the same null, empty and case rules apply.
   * For example, hasScript("users.rsd") is true and hasScript("users") is false.
   */
  public boolean hasScript(String name) {
    // Delegating to getScript instead of calling containsKey keeps the upper-casing and the null
    // and empty guards in one place.
    return getScript(name) != null;
  }

  /**
   * Lists every key of this instance's table, in upper case and with extensions, such as
   * SYS_CONNECT.RSD or UPLOADATTACHMENT.RSB. The order follows the Hashtable enumeration, not
   * insertion or alphabetical order, so callers that need a stable order must sort. For a product
   * with no entry, the table is empty and the result is a zero-length array, not null. Each
   * returned name can be passed back to getScript unchanged.
   */
  public String[] getScriptNames() {
    // Enumerates the keys of the table this instance holds, which for XERO is the shared table
    // filled in the static block.
    Enumeration<String> keys = scripts.keys();
    // The array is sized from the current key count. With the 29 entries the static block puts for
    // XERO, it has 29 slots, and the loop fills all of them.
    String[] names = new String[scripts.size()];
    // Index of the next free slot; it equals the array length once every key is written.
    int i = 0;
    // Each key is written once at the next index.
    while (keys.hasMoreElements())
      names[i++] = keys.nextElement();
    // A new array on each call, so changing it leaves the table untouched.
    return names;
  }

  /**
   * Shortcut for the one product filled in the static block. Each call returns a new instance that
   * shares the XERO table with every other instance.
   */
  public static XeroScripts getDefault() throws ServiceException {
    // forProduct upper-cases "Xero" to XERO, the key the static block registered, so this call
    // always gets the full table.
    return XeroScripts.forProduct("Xero");
  }

  /**
   * Builds a new instance and gives it the named product's inner table, matched by upper-casing
   * the name. A null name throws NullPointerException from toUpperCase. An unknown name, such as
   * "Other", returns an instance with its own empty table, so getScript answers null and
   * getScriptNames returns an empty array instead of failing.
   */
  public static XeroScripts forProduct(String name) throws ServiceException {
    // Uses the same upper-casing as when the product was registered, so "xero", "Xero" and "XERO"
    // all give XERO.
    String key = name.toUpperCase();
    // Created before the lookup, so an unmatched name still yields a usable instance holding the
    // empty table from its field initialiser.
    XeroScripts result = new XeroScripts();
    // Only a registered name replaces the empty table. The inner table is assigned, not copied, so
    // every instance for that product shares it.
    if (productScripts.containsKey(key))
      result.scripts = productScripts.get(key);
    // Never null: the result holds either the shared product table or an empty one.
    return result;
  }

}
