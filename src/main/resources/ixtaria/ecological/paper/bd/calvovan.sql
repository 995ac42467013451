-- Document database of the calvoVan applets, used by ixtaria.ecological.paper.bd.ConectarBD.
CREATE TABLE IF NOT EXISTS doc_maestro (
  codigo INT PRIMARY KEY,
  nombre VARCHAR(200)
);
CREATE TABLE IF NOT EXISTS doc_detalle (
  codigo INT PRIMARY KEY,
  doc_maestro INT NOT NULL,
  namefile VARCHAR(200),
  data_doc LONGBLOB
);
CREATE TABLE IF NOT EXISTS doc_datapostgres (
  doc_detalle INT NOT NULL,
  usuario BIGINT,
  data_doc_postgres LONGBLOB
);
-- A table named by the applets' "tabla" parameter: users' copies of documents and scanned pages.
CREATE TABLE IF NOT EXISTS publicadosusucoment (
  codigo BIGINT PRIMARY KEY,
  doc_detalle INT,
  usuario BIGINT,
  tree BIGINT,
  fecha DATE,
  comentario VARCHAR(200),
  data_doc LONGBLOB,
  data_doc_postgres LONGBLOB
);
CREATE TABLE IF NOT EXISTS SolicitudImpPart (
  solicitudimpresion BIGINT NOT NULL,
  USUARIO BIGINT NOT NULL,
  estado BIGINT,
  PRIMARY KEY (solicitudimpresion, USUARIO)
);
-- One sample document (code 1) and print request (1 of user 1).
INSERT IGNORE INTO doc_maestro (codigo, nombre) VALUES (1, 'Documentos');
INSERT IGNORE INTO doc_detalle (codigo, doc_maestro, namefile, data_doc) VALUES (1, 1, 'ejemplo.txt', 'Documento de ejemplo');
INSERT INTO doc_datapostgres (doc_detalle, usuario, data_doc_postgres)
  SELECT 1, NULL, 'Documento de ejemplo' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM doc_datapostgres WHERE doc_detalle = 1);
INSERT IGNORE INTO SolicitudImpPart (solicitudimpresion, USUARIO, estado) VALUES (1, 1, 0);
