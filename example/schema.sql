-- The three tables that the sample generatorConfig.xml names (MySQL / MariaDB).
CREATE TABLE article (
    id INT AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(200),
    summary TEXT,
    content TEXT
);
CREATE TABLE china_region_mapping (
    id INT AUTO_INCREMENT PRIMARY KEY,
    code VARCHAR(20),
    name VARCHAR(100)
);
CREATE TABLE namelist (
    id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100)
);
