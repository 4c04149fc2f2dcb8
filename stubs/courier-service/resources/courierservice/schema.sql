-- Data of the CourierService stand-in (test scope).
CREATE TABLE greeting (id INT AUTO_INCREMENT PRIMARY KEY, img CLOB, start_date DATE, end_date DATE);
