/*
 * Reads and writes rows of DRATETOR_REGISTRO through connections from Acesso.novaTransacao(). Each
 * of inserir, atualizar and carregar gets a connection, runs one statement, closes the statement
 * and commits. inserir first runs carregar to decide between INSERT and UPDATE, using the existe
 * flag. carregar builds its WHERE clause from whichever fields are non-null, so callers set the
 * lookup fields before calling either method.
 */
package dratetor.eventos;

import componente.Acesso;
import componente.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Mirrors one row of DRATETOR_REGISTRO. The existe flag records whether the last carregar() matched a
 * row.
 */
public class RegistroDratetor {
	String idArquivo;
	String tabelaAlvo;
	String idAlvo;
	String validadeOriginal;
	String fimOriginal;
	String recibo;
	String evento;
	String idEnvio;
	Boolean sucesso;
	String motivo;
	int ambiente;
	
	private Acesso acesso;
	
	boolean existe = false;
	
	public RegistroDratetor(Acesso acesso) {
		this.acesso = acesso;
	}
	
	public void inserir() throws SQLException {
		// carregar() overwrites the fields with the stored row when it finds a match, so an
		// existing row is then updated rather than duplicated. A new end date or success flag
		// set before the call is put back, so the update writes it.
		String fim = fimOriginal;
		Boolean ok = sucesso;
		// carregar runs only while existe is false. After an earlier successful carregar, the code
		// goes straight to the update. The insert itself never sets existe, so a second inserir on
		// the same object runs carregar again.
		if(!existe) carregar();
		if(fim != null) fimOriginal = fim;
		if(ok != null) sucesso = ok;
		
		if(!existe) {
			// MOTIVO is written as an empty literal, so the ten placeholders map to the other ten
			// columns, and ambiente binds to the tenth.
			String sql = "INSERT INTO DRATETOR_REGISTRO(ID_ARQUIVO,TABELA_ALVO,ID_ALVO,VALIDADE_ORIGINAL,FIM_ORIGINAL,RECIBO, EVENTO, ID_ENVIO, SUCESSO, MOTIVO, AMBIENTE) VALUES (\n"
					+                                      "?,?,?,?,?,?,?,?,?,'',?)";
			Connection transacao = acesso.novaTransacao();
			PreparedStatement ps = transacao.prepareStatement(sql);
			ps.setString(1, idArquivo);
			ps.setString(2, tabelaAlvo);
			ps.setString(3, idAlvo);
			ps.setString(4, validadeOriginal);
			ps.setString(5, fimOriginal);
			ps.setString(6, recibo);
			ps.setString(7, evento);
			ps.setString(8, idEnvio);
			// sucesso is stored as "S", "N" or SQL NULL.
			ps.setString(9, sucesso==null ? null : (sucesso ? "S" : "N"));
			ps.setInt(10, ambiente);
			ps.executeUpdate();
			ps.close();
			transacao.commit();
		} else {
			atualizar();
		}
	}
	
	private void atualizar() throws SQLException {
		// SUCESSO is put into the SQL as a literal, and only when sucesso is non-null, so a null
		// leaves the stored value as it was. Because that literal adds no placeholder, the
		// parameters stay numbered 1 to 4. The row is matched on ID_ARQUIVO alone, which carregar
		// fills from the matched row.
		String sql = "UPDATE DRATETOR_REGISTRO SET\n"
				+ "RECIBO = ?"
				+ ", FIM_ORIGINAL = ?"
				+ (sucesso != null ? ", SUCESSO = " + (sucesso ? "'S'" : "'N'") : "")
				+ ", motivo = ?\n"
				+ "WHERE ID_ARQUIVO = ?";
		
		Connection transacao = acesso.novaTransacao();
		PreparedStatement ps = transacao.prepareStatement(sql);
		ps.setString(1, recibo);
		ps.setString(2, fimOriginal);
		ps.setString(3, motivo);
		ps.setString(4, idArquivo);
		ps.executeUpdate();
		ps.close();
		transacao.commit();
	}

	public void carregar() throws SQLException {
		String sql = "SELECT ID_ARQUIVO, VALIDADE_ORIGINAL, FIM_ORIGINAL, RECIBO, EVENTO, ID_ENVIO, SUCESSO, MOTIVO, AMBIENTE FROM DRATETOR_REGISTRO WHERE ";
			List<String> parametros = new ArrayList<String>();
			if(recibo != null) { sql += "RECIBO = ? AND "; parametros.add(recibo); }
			if(idArquivo != null) { sql += "ID_ARQUIVO = ? AND "; parametros.add(idArquivo); }
			if(validadeOriginal != null) { sql += "VALIDADE_ORIGINAL = ? AND "; parametros.add(validadeOriginal); }
			if(evento != null) { sql += "EVENTO = ? AND "; parametros.add(evento); }
			// TABELA_ALVO and ID_ALVO filter only as a pair. Their setters turn null into "", so a
			// field set to null through its setter is matched as an empty string.
			if(tabelaAlvo != null && idAlvo != null) { sql += "TABELA_ALVO = ? AND ID_ALVO = ? AND "; parametros.add(tabelaAlvo); parametros.add(idAlvo); }
			if(idEnvio != null) { sql += "ID_ENVIO = ? AND "; parametros.add(idEnvio); }
			if(motivo != null) { sql += "MOTIVO = ? AND "; parametros.add(motivo); }
			// The SUCESSO filter is added only when no file, send or receipt id narrows the
			// search. For example, a lookup by evento with sucesso null adds "SUCESSO IS NULL".
			if(idArquivo == null && idEnvio == null && recibo == null) sql += "SUCESSO " + (sucesso == null ? "IS NULL" : (sucesso ? "= 'S'" : "= 'N'")) + " AND "; 
			// AMBIENTE is always added last, as an int literal, so the WHERE clause is never
			// empty.
			sql += "AMBIENTE = " + ambiente + " AND ";
			// strips the trailing " AND "
			sql+=")";
			// For example, "AMBIENTE = 1 AND )" becomes "AMBIENTE = 1". This works only because
			// AMBIENTE is always the last condition.
			sql = sql.replace(" AND )","");
		
		
		Connection transacao = acesso.novaTransacao();
		PreparedStatement ps = transacao.prepareStatement(sql);
		// Values are bound in the order their conditions were appended, which keeps each
		// placeholder matched to its value.
		for(int i = 0; i < parametros.size(); i++) {
			ps.setString(i + 1, parametros.get(i));
		}
		ResultSet rs = ps.executeQuery();
		
		// Only the first row is read. With several matches and no ORDER BY, which row the database
		// returns first is not fixed.
		if(rs.next()) {
			existe = true;
			idArquivo = rs.getString(1);
			validadeOriginal = rs.getString(2);
			fimOriginal = rs.getString(3);
			recibo = rs.getString(4);
			evento = rs.getString(5);
			idEnvio = rs.getString(6);
			String s = rs.getString(7);
			// Any stored value other than "S" loads as false.
			sucesso = s==null ? null : s.equals("S");
			motivo = rs.getString(8);
			ambiente = rs.getInt(9);
		} else {
			// When nothing matches, only existe is reset, and the lookup fields keep their values
			// for the insert.
			existe = false;
		}
		rs.close();
		ps.close();
		transacao.commit();
		
	}
	
	//Getters and Setters
	public String getIdArquivo() {
		return idArquivo;
	}

	public void setIdArquivo(String idArquivo) {
		this.idArquivo = idArquivo;
	}

	public String getTabelaAlvo() {
		return tabelaAlvo;
	}

	public void setTabelaAlvo(String tabelaAlvo) {
		this.tabelaAlvo = tabelaAlvo == null ? "" : tabelaAlvo;
	}

	public String getIdAlvo() {
		return idAlvo;
	}

	public void setIdAlvo(String idAlvo) {
		this.idAlvo = idAlvo == null ? "" : idAlvo;
	}

	public String getValidadeOriginal() {
		return validadeOriginal;
	}

	public void setValidadeOriginal(String validadeOriginal) {
		this.validadeOriginal = validadeOriginal;
	}

	public String getFimOriginal() {
		return fimOriginal;
	}

	public void setFimOriginal(String fimOriginal) {
		// A null becomes "", which inserir treats as a set value, so an update then writes an
		// empty FIM_ORIGINAL.
		this.fimOriginal = fimOriginal == null ? "" : fimOriginal;
	}

	public String getRecibo() {
		return recibo;
	}

	public void setRecibo(String recibo) {
		this.recibo = recibo;
	}

	/**
	 * This Acesso supplies the connection for every query and update.
	 */
	public void setAcesso(Acesso acesso) {
		this.acesso = acesso;
	}

	public String getEvento() {
		return evento;
	}

	public void setEvento(String evento) {
		this.evento = evento;
	}

	public boolean isExiste() {
		return existe;
	}
	public String getIdEnvio() {
		return idEnvio;
	}

	public void setIdEnvio(String idEnvio) {
		this.idEnvio = idEnvio;
	}

	public Boolean getSucesso() {
		return sucesso;
	}

	/**
	 * A null value means updates leave SUCESSO untouched, and carregar may filter on SUCESSO IS
	 * NULL.
	 */
	public void setSucesso(Boolean sucesso) {
		this.sucesso = sucesso;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public int getAmbiente() {
		return ambiente;
	}

	public void setAmbiente(int ambiente) {
		this.ambiente = ambiente;
	}

}
