CREATE TABLE IF NOT EXISTS authtbl (loginid TEXT PRIMARY KEY, name TEXT, password TEXT);
CREATE TABLE IF NOT EXISTS progtbl (progid TEXT PRIMARY KEY, progname TEXT);
CREATE TABLE IF NOT EXISTS authprogtbl (loginid TEXT, progid TEXT, PRIMARY KEY (loginid, progid));
INSERT OR IGNORE INTO progtbl (progid, progname) VALUES ('DayAuth1010', '権限');
