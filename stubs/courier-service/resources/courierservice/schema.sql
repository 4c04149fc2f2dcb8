-- Data of the CourierService stand-in (test scope).
CREATE TABLE greeting (id INT AUTO_INCREMENT PRIMARY KEY, img CLOB, start_date DATE, end_date DATE);
CREATE TABLE setting (name VARCHAR(30) PRIMARY KEY, val VARCHAR(30));
CREATE TABLE zone (id INT PRIMARY KEY, name VARCHAR(40));
-- kind: RO (region office), CENTER, SP (satellite point of a center)
CREATE TABLE center (id INT PRIMARY KEY, name VARCHAR(60), kind VARCHAR(6), parent_id INT, ro_id INT, zone_id INT,
  franchisee VARCHAR(60), addr1 VARCHAR(60), addr2 VARCHAR(60), addr3 VARCHAR(60), pincode VARCHAR(6), city VARCHAR(30),
  state VARCHAR(30), contact VARCHAR(40), phone1 VARCHAR(30), phone2 VARCHAR(30), phone3 VARCHAR(30), phone4 VARCHAR(30),
  email VARCHAR(60), mobile VARCHAR(15), mgr_phone VARCHAR(15), status VARCHAR(10) DEFAULT 'ACTIVE',
  -- lock settings as the branch-wise lock screen reads them, '|'-separated
  lock_days VARCHAR(30) DEFAULT '3|2|2',
  lock_daily VARCHAR(80) DEFAULT 'false|false|false|false|false|false|false|false|false|false',
  lock_software VARCHAR(100) DEFAULT 'false|false|false|false|false|false|false|false|false|false|false|false');
CREATE TABLE product (id INT PRIMARY KEY, name VARCHAR(40));
CREATE TABLE party (id INT PRIMARY KEY, name VARCHAR(60), center_id INT);
CREATE TABLE app_user (id INT PRIMARY KEY, login VARCHAR(30), password VARCHAR(30), designation VARCHAR(10), center_id INT,
  reference INT, access_pattern VARCHAR(20), mobile VARCHAR(15), otp_on BOOLEAN DEFAULT FALSE, otp VARCHAR(6));
CREATE TABLE booking (doc_no VARCHAR(12) PRIMARY KEY, book_date DATE, book_time VARCHAR(5), from_center INT, to_center INT,
  product_id INT, party_id INT, pay_mode VARCHAR(6), pcs INT, weight DECIMAL(8,3), audit_weight DECIMAL(8,3),
  freight DECIMAL(10,2), pod_charge DECIMAL(10,2), del_charge DECIMAL(10,2), ins_charge DECIMAL(10,2), tax DECIMAL(10,2),
  consignor VARCHAR(60), s_addr1 VARCHAR(60), s_addr2 VARCHAR(60), s_addr3 VARCHAR(60), s_mob VARCHAR(15),
  consignee VARCHAR(60), r_addr1 VARCHAR(60), r_addr2 VARCHAR(60), r_addr3 VARCHAR(60), r_mob VARCHAR(15), status VARCHAR(20));
CREATE TABLE tracking (id INT AUTO_INCREMENT PRIMARY KEY, doc_no VARCHAR(12), event VARCHAR(20), center_id INT, event_time TIMESTAMP);
CREATE TABLE drs (id INT AUTO_INCREMENT PRIMARY KEY, center_id INT, reference INT, area VARCHAR(40), drs_date DATE, image CLOB);
CREATE TABLE delivery (id INT AUTO_INCREMENT PRIMARY KEY, doc_no VARCHAR(12), drs_id INT, del_time TIMESTAMP,
  receiver VARCHAR(60), status VARCHAR(30), remark VARCHAR(60));
CREATE TABLE signature (doc_no VARCHAR(12) PRIMARY KEY, image CLOB, receiver VARCHAR(60), mobile VARCHAR(15), center_id INT,
  reference INT, signed TIMESTAMP);
CREATE TABLE del_area (pincode VARCHAR(6), name VARCHAR(60), status VARCHAR(20));
CREATE TABLE pickup_request (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(60), number VARCHAR(15), goods VARCHAR(60),
  weight VARCHAR(10), address VARCHAR(200), center_id INT, created TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE del_reason (id INT PRIMARY KEY, name VARCHAR(30));
CREATE TABLE dboy_area (code VARCHAR(10), name VARCHAR(40), user_id INT);
CREATE TABLE bill (bill_no VARCHAR(20) PRIMARY KEY, bill_date DATE, party_id INT, period_from DATE, period_to DATE, docs INT,
  gross DECIMAL(10,2), discount DECIMAL(10,2), fuel DECIMAL(10,2), stax DECIMAL(10,2), cess DECIMAL(10,2),
  sgst DECIMAL(10,2), cgst DECIMAL(10,2), igst DECIMAL(10,2));
CREATE TABLE ledger (id INT AUTO_INCREMENT PRIMARY KEY, party_id INT, entry_date DATE, voucher VARCHAR(20),
  particulars VARCHAR(60), debit DECIMAL(10,2), credit DECIMAL(10,2));
-- service SUPERFAST or NORMAL; mode ' ' when the load names none
CREATE TABLE load_manifest (load_no VARCHAR(10) PRIMARY KEY, load_date DATE, from_center INT, to_center INT,
  service VARCHAR(10), mode VARCHAR(10));
CREATE TABLE load_doc (load_no VARCHAR(10), doc_no VARCHAR(12));
