package contabil;
import componente.Util;

import comum.Contabilizacao2016;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class ContabilizacaoNucleo2017 extends ContabilizacaoNucleoAbstrato {

	/**
	 * Every call through this interface is null-guarded, so the core also runs without a progress
	 * display.
	 */
	public interface ProgressoInterface {
		public void setMaximum(int maximo);
		public int getValue();
		public void setIndeterminate(boolean indeterminado);
		public void addLogItem(String titulo, String mensagem, TipoItemLog tipo);
		public void addLogItem(Object origem, String message, String detalhesHtml, TipoItemLog tipoItemLog);
		public void setAndamento(String andamento);
		public void showIfHided();
		public void dispose();
		public void setProgress(int progresso);
	}
	
	private int id_exercicio;
	private String id_orgao;
	private boolean exibirErro;
	private boolean cancelado;
	private boolean silencioso;
	private boolean erros;
	private ProgressoInterface progressoInterface;
	private String id_recurso;
	private StringBuilder retornoAgendador;
	
	/**
	 * cancelado is fixed at construction, and the loops only read it.
	 */
	public ContabilizacaoNucleo2017(int id_exercicio, String id_orgao, boolean exibirErro, boolean cancelado, boolean silencioso, ProgressoInterface progressoInterface) {
		super();
		this.id_exercicio = id_exercicio;
		this.id_orgao = id_orgao;
		this.exibirErro = exibirErro;
		this.cancelado = cancelado;
		this.silencioso = silencioso;
		this.progressoInterface = progressoInterface;
	}
	
	private void addLogItem(String origem, String message, TipoItemLog tipoItemLog) {
		if(progressoInterface != null) {
			progressoInterface.addLogItem(origem, message, tipoItemLog);
		}
	}
	
	private void setProgress(int progresso) {
		if(progressoInterface != null) {
			progressoInterface.setProgress(progresso);
		}
	}
	
	/**
	 * This overload copies the message to retornoAgendador only when a progress interface exists.
	 * setStatus copies in either case.
	 */
	private void addLogItem(Object origem, String message, String detalhesHtml, TipoItemLog tipoItemLog) {
		if(progressoInterface != null) {
			if(retornoAgendador != null) {
				retornoAgendador.append("\n<br>");
				retornoAgendador.append(message);
				retornoAgendador.append(" - ");
				retornoAgendador.append(detalhesHtml);
			}
			progressoInterface.addLogItem(origem, message, detalhesHtml, tipoItemLog);
		}
	}
	
	/**
	 * Each status becomes a new "<br>" line in retornoAgendador when one is set, and also goes to
	 * the progress display.
	 */
	private void setStatus(String status) {
		if(retornoAgendador != null) {
			retornoAgendador.append("\n<br>");
			retornoAgendador.append(status);
		}
		if(progressoInterface != null) {
			progressoInterface.setAndamento(status);
		}
	}
	
	private void showIfHided() {
		if(progressoInterface != null) {
			progressoInterface.showIfHided();
		}
	}
	
	private void dispose() {
		if(progressoInterface != null) {
			progressoInterface.dispose();
		}
	}
	
	/****************
	 * ABERTURA *
	 ****************/
	
	private void recontabilizarABE(Connection transacao, String where, String id_orgao, int id_exercicio) {
		try {
			ArrayList contas = new ArrayList();

			//apaga
			String sql = "DELETE FROM CONTABIL_RAZAO WHERE MES = 0 AND ID_EXERCICIO = "+id_exercicio+" AND ID_ORGAO = " + Util.quotarStr(id_orgao);
			Statement stmt = transacao.createStatement();
			stmt.executeUpdate(sql);
			
			sql = "DELETE FROM CONTABIL_DIARIO A WHERE A.TIPO = 'ABE' AND A.ID_EXERCICIO = "+id_exercicio+" AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			stmt.executeUpdate(sql);
			stmt.close();
			
			where = "WHERE A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			
			sql = "select count(*) from CONTABIL_ABERTURA A " + where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if(progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();

			sql = "SELECT A.ID_REGPLANO, A.ESPECIE, A.VALOR, A.ID_ABERTURA, A.TIPO_ABERTURA, A.ID_FORNECEDOR, A.ID_CONTA, A.ID_FICHA, A.ID_APLICACAO, A.ID_RECURSO, C.ID_RECURSO AS RECURSO_CONTA, "+
					"F.ID_APLICACAO AS APLICACAO_FICHA, P.ID_PLANO, F.ID_EXERCICIO as ID_EXERCICIO_FICHA, A.ID_RECEITA, A.ID_EMPENHO, A.ANO, A.ID_CONVENIO, A.ID_CONTRATO, A.ID_DESPESA " +
					"FROM CONTABIL_ABERTURA A INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO "+
					"LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = A.ID_CONTA AND C.ID_ORGAO = A.ID_ORGAO " +
					"LEFT JOIN CONTABIL_FICHA_DESPESA F ON A.ID_FICHA = F.ID_FICHA AND A.ID_ORGAO = F.ID_ORGAO AND A.ID_EXERCICIO_FICHA = F.ID_EXERCICIO "+
					where;
			qry = transacao.createStatement().executeQuery(sql);
			
			setProgress(0);
			// Cancelling stops mid-way after the deletes above have already run. Only the rows
			// processed so far are rebuilt.
			while(qry.next() && !cancelado) {
				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
				lancto.tipo_evento = "ABE";
				lancto.evento = "ABE";
				// The opening date is always 1 January of the exercise as a dd/MM/yyyy string,
				// e.g. "01/01/2017".
				lancto.data = "01/01/" + id_exercicio;
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				lancto.id_lancto = qry.getInt("ID_ABERTURA");
				lancto.valor = qry.getDouble("VALOR");
				lancto.id_exercicio = id_exercicio;
				lancto.id_orgao = id_orgao;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");	
				lancto.id_despesa = qry.getString("ID_DESPESA");
				lancto.historico = " ";
				// Source precedence for recurso and aplicação: conta, then ficha, then receita,
				// then convênio, then the row's own columns. From a conta, recurso is its first
				// two characters plus "0000" (e.g. "010100" gives "010000").
				if(qry.getInt("ID_CONTA") > 0) {
					lancto.id_conta = qry.getInt("ID_CONTA");
					lancto.id_orgao_conta = id_orgao;
					lancto.id_recurso = qry.getString("RECURSO_CONTA").substring(0, 2) + "0000";
					lancto.id_aplicacao = qry.getString("RECURSO_CONTA");
				} else if(qry.getInt("ID_FICHA") > 0) {
					lancto.id_ficha = qry.getInt("ID_FICHA");
					lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
					if((qry.getString("APLICACAO_FICHA") != null) && !qry.getString("APLICACAO_FICHA").equals("")) {
						// The opening row's ID_APLICACAO wins over the ficha's aplicação. Recurso
						// is derived the same way from whichever one is chosen.
						lancto.id_recurso = qry.getString("ID_APLICACAO") != null?qry.getString("ID_APLICACAO").substring(0, 2) + "0000":qry.getString("APLICACAO_FICHA").substring(0, 2) + "0000";
						lancto.id_aplicacao = qry.getString("ID_APLICACAO") != null?qry.getString("ID_APLICACAO"):qry.getString("APLICACAO_FICHA");
					} else {
						// With no aplicação on the ficha, recurso stays null and the row is still
						// escriturated after this critical log entry.
						addLogItem("Abertura", "Recurso em branco", "Conta contabil: " + qry.getString("ID_PLANO") + " " + Util.parseSqlToBrFloat(qry.getDouble("VALOR")), TipoItemLog.Critico);
					}
				} else if(qry.getString("ID_RECEITA") != null) {
					lancto.id_receita = qry.getString("ID_RECEITA");
					lancto.id_recurso = qry.getString("ID_RECURSO");
					lancto.id_aplicacao = qry.getString("ID_APLICACAO");
				} else if(qry.getString("ID_CONVENIO") != null) {
					lancto.id_convenio = qry.getString("ID_CONVENIO");
				} else {
					lancto.id_recurso = qry.getString("ID_RECURSO");
					lancto.id_aplicacao = qry.getString("ID_APLICACAO");
				}
								
				// An empenho overrides ficha, exercício da ficha and fornecedor with the empenho's
				// own values. When it isn't found they all become 0, because the lookup returns an
				// all-zero array.
				if(qry.getInt("ID_EMPENHO") > 0) {
					String tipo_empenho = "EMO";
					int[] out = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getString("ID_PLANO")); 
					lancto.id_regempenho = out[0];
					lancto.id_exercicio_ficha = out[1];
					lancto.id_ficha = out[2];
					lancto.id_fornecedor = out[3];
					
					// Recurso and aplicação from the empenho's ficha replace the earlier ones only
					// where the lookup gave a non-null value. The lookup always uses type EMO
					// here.
					String[] rec = getRecurso(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), tipo_empenho);
					if(rec[0] != null) {
						lancto.id_recurso = rec[0];
					}
					if(rec[1] != null) {
						lancto.id_aplicacao = rec[1];
					}
				}
				// A failing row is logged and flagged in erros, and the loop goes on with the next
				// row. Earlier writes in the same transaction are not undone here.
				try {
					Contabilizacao2016.escrituracaoABE2016(transacao, lancto, contas);
					
					// Restos transfer runs only for these two plan codes, and only when the ficha
					// year is the year before Global.exercicio (e.g. exercicio 2017 needs ficha
					// year 2016). It reads Global.exercicio and Global.Orgao.id, not this method's
					// id_exercicio and id_orgao parameters.
					if(qry.getString("ID_PLANO").equals("632100000") || qry.getString("ID_PLANO").equals("531700000")) {
						int ano_anterior = Global.exercicio - 1;
						if(ano_anterior == lancto.id_exercicio_ficha) {
							Contabilizacao2016.processarTransferenciaRestos(transacao, lancto, qry.getString("ID_PLANO"), Global.exercicio, Global.Orgao.id);
						}
					}
					
				} catch(Exception e) {
					if(exibirErro) {
						addLogItem("Abertura", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
					}
					erros = true;
					e.printStackTrace();
				}
				// Each row advances progress by one, against the maximum set from the count query.
				if(progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);
				}
			}
			qry.getStatement().close();
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Rebuilds disponibilidade from month 1 ABE diário entries whose plan starts with one of the
	 * listed seven-digit prefixes. The credit side is passed as "C" and the debit side as "D". It
	 * reads what recontabilizarABE writes, so it has to run after it.
	 */
	private void recontabilizarDisponibilidade(Connection transacao, String id_orgao, int id_exercicio) {
		try {
			String sql = "select pc.ID_PLANO as ID_PLANO, d.*\n" +
					"from CONTABIL_DIARIO D\n" +
					"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
					"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
					"where D.TIPO = 'ABE'\n" +
					"and D.MES = 1 and substring(pc.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n" +
					"and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
					"and D.ID_EXERCICIO = " + id_exercicio; 
			ResultSet qry = transacao.createStatement().executeQuery(sql); 
			
			//recebe
			setProgress(0);
			while(qry.next() && !cancelado) {
				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
				lancto.tipo_evento = "RES";
				lancto.evento = "RES";
				lancto.data = "02/01/" + id_exercicio;
				lancto.id_lancto = qry.getInt("ID_LANCTO");
				lancto.valor = qry.getDouble("VALOR");
				lancto.id_exercicio = qry.getInt("ID_EXERCICIO");
				lancto.id_orgao = id_orgao;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");	
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
				lancto.id_ficha = qry.getInt("ID_FICHA");
				lancto.id_conta = qry.getInt("ID_CONTA");
				lancto.id_orgao_conta = id_orgao;
				lancto.id_recurso = qry.getString("ID_RECURSO");
				lancto.id_aplicacao = qry.getString("ID_APLICACAO");
				lancto.id_receita = qry.getString("ID_RECEITA");
				lancto.id_convenio = qry.getString("ID_CONVENIO");
				// id_origem carries the plan code of the side that matched, credit in this loop.
				lancto.id_origem = qry.getString("ID_PLANO");
				
				try {
					Contabilizacao2016.processarDisponibilidade(transacao, lancto, "C", id_exercicio, id_orgao);
				} catch(Exception e) {
					if(exibirErro) {
						addLogItem("Transferencia resultado", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
					}
					erros = true;
					e.printStackTrace();
				}
				if(progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);
				}
			}
			qry.getStatement().close();    

			sql = "select pd.ID_PLANO as ID_PLANO, d.*\n" +
					"from CONTABIL_DIARIO D\n" +
					"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
					"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
					"where D.TIPO = 'ABE'\n" +
					"and D.MES = 1 and substring(pd.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n" +
					"and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
					"and D.ID_EXERCICIO = " + id_exercicio; 
			qry = transacao.createStatement().executeQuery(sql); 
			
			//devolvido
			setProgress(0);
			while(qry.next() && !cancelado) {
				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
				lancto.tipo_evento = "RES";
				lancto.evento = "RES";
				lancto.data = "02/01/" + id_exercicio;
				lancto.id_lancto = qry.getInt("ID_LANCTO");
				lancto.valor = qry.getDouble("VALOR");
				lancto.id_exercicio = qry.getInt("ID_EXERCICIO");
				lancto.id_orgao = id_orgao;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");	
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
				lancto.id_ficha = qry.getInt("ID_FICHA");
				lancto.id_conta = qry.getInt("ID_CONTA");
				lancto.id_orgao_conta = id_orgao;
				lancto.id_recurso = qry.getString("ID_RECURSO");
				lancto.id_aplicacao = qry.getString("ID_APLICACAO");
				lancto.id_receita = qry.getString("ID_RECEITA");
				lancto.id_convenio = qry.getString("ID_CONVENIO");
				// Here id_origem is the debit-side plan code.
				lancto.id_origem = qry.getString("ID_PLANO");
				
				try {
					Contabilizacao2016.processarDisponibilidade(transacao, lancto, "D", id_exercicio, id_orgao);
				} catch(Exception e) {
					if(exibirErro) {
						addLogItem("Transferencia resultado", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
					}
					erros = true;
					e.printStackTrace();
				}
				if(progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);
				}
			}
			qry.getStatement().close(); 
			
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sums month 1 ABE entries whose debit plan starts with 53 for one aplicação. It uses
	 * Global.Orgao.id with the field id_exercicio. With no matching rows, SQL SUM yields NULL and
	 * getDouble returns 0.
	 */
	private double getSomaDiario(Connection transacao, String id_aplicacao) {
		String sql = "select sum(d.VALOR)\n" +
				"from CONTABIL_DIARIO D\n" +
				"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
				"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
				"where D.MES = 1 and D.TIPO = 'ABE'\n" +
				"and pd.ID_PLANO like '53%'\n" +
				"and d.ID_APLICACAO = "+Util.quotarStr(id_aplicacao)+"\n" +
				"and D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
				"and D.ID_EXERCICIO = " + id_exercicio; 
		try {
			double valor = 0;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			valor = qry.getDouble(1);
			return valor;
		} catch(Exception exception) {
			throw new RuntimeException(exception);
		}
	}
	
	/**
	 * Returns [ID_REGEMPENHO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, ID_REGPLANO]. When nothing
	 * matches it returns all zeros and only prints to the console. The type is EMR when ano
	 * precedes Global.exercicio, otherwise EMO. It filters by the id_orgao field.
	 */
	private int[] getId_regempenho(Connection transacao, int id_empenho, int ano, String tipo_empenho) {
		String where_sql = "";
		if(ano < Global.exercicio) {
			where_sql = "\n and TIPO_DESPESA = 'EMR'"; 
		} else {
			where_sql = "\n and TIPO_DESPESA = 'EMO'";
		}
		String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e \n" +
				"left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
				"WHERE e.ID_EMPENHO = " + id_empenho + " AND e.ID_EXERCICIO = " + ano + " AND e.NUMERO = 0 AND e.ID_ORGAO = " + Util.quotarStr(id_orgao)+where_sql;
		try {
			int[] out = new int[5];
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if(qry.next()) {
				out[0] = qry.getInt(1);
				out[1] = qry.getInt(2);
				out[2] = qry.getInt(3);
				out[3] = qry.getInt(4);
				out[4] = qry.getInt(5);
			} else {
				System.out.println("Empenho não encontrado: " + id_empenho + "/" + ano);
			}
			return out;
		} catch(Exception exception) {
			throw new RuntimeException(exception);
		}
	}
	
	private int[] getId_regempenhoABE(Connection transacao, int id_empenho, int ano, String conta) {
		String where_sql;
		// Account 894310000 always looks up EMO, even for empenhos from earlier years. Every other
		// account uses EMR when ano is before Global.exercicio.
		if(ano < Global.exercicio && !conta.equals("894310000")) {
			where_sql = "\n and TIPO_DESPESA = 'EMR'"; 
		} else {
			where_sql = "\n and TIPO_DESPESA = 'EMO'";
		}
		String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e \n" +
				"left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
				"WHERE e.ID_EMPENHO = " + id_empenho + " AND e.ID_EXERCICIO = " + ano + " AND e.NUMERO = 0 AND e.ID_ORGAO = " + Util.quotarStr(id_orgao)+where_sql;
		try {
			int[] out = new int[5];
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if(qry.next()) {
				out[0] = qry.getInt(1);
				out[1] = qry.getInt(2);
				out[2] = qry.getInt(3);
				out[3] = qry.getInt(4);
				out[4] = qry.getInt(5);
			} else {
				System.out.println("Empenho não encontrado: " + id_empenho + "/" + ano);
			}
			return out;
		} catch(Exception exception) {
			throw new RuntimeException(exception);
		}
	}
	
	/**
	 * Looks up the empenho by ID_REGEMPENHO alone, with no órgão filter. The array layout and the
	 * all-zero result on a miss are the same as in getId_regempenho.
	 */
	private int[] getEmpenho(Connection transacao, int id_regempenho) {
		String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e\n" +
									"left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
									"WHERE e.ID_REGEMPENHO = " + id_regempenho;
		try {
			int[] out = new int[5];
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if(qry.next()) {
				out[0] = qry.getInt(1);
				out[1] = qry.getInt(2);
				out[2] = qry.getInt(3);
				out[3] = qry.getInt(4);
				out[4] = qry.getInt(5);
			} else {
				System.out.println("Empenho não encontrado id = " + id_regempenho);
			}
			return out;
		} catch(Exception exception) {
			throw new RuntimeException(exception);
		}
	}
	
	/**
	 * Returns {ID_RECURSO, ID_APLICACAO} from the empenho's ficha. Both are null when not found,
	 * so callers test each one.
	 */
	private String[] getRecurso(Connection transacao, int id_empenho, int ano, String tipo_despesa) {
		String sql = "SELECT fh.ID_RECURSO, fh.ID_APLICACAO \n"+
		"FROM CONTABIL_EMPENHO e\n"+
		"inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_EXERCICIO = e.ID_EXERCICIO and fh.ID_ORGAO = e.ID_ORGAO\n"+
		"WHERE e.ID_EMPENHO = " + id_empenho + "\n"+
		"AND e.ID_EXERCICIO = " + ano + "\n" +
		"AND e.TIPO_DESPESA = "+Util.quotarStr(tipo_despesa)+"\n" +
		"AND e.NUMERO = 0\n" +
		"AND e.ID_ORGAO = " + Util.quotarStr(id_orgao);
		try {
			String[] out = new String[2];
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if(qry.next()) {
				out[0] = qry.getString(1);
				out[1] = qry.getString(2);
			}
			return out;
		} catch(Exception exception) {
			throw new RuntimeException(exception);
		}
	}

	//Retorna o ID_REGPLANO de nivel 6 do plano ligado a conta bancaria
	private int getId_ContaBancaria(Connection transacao, int id_conta, String id_orgao, int id_exercicio) {
		// Throws if the conta has no plan link for this órgão and exercício, or if no level 6 plan
		// shares that ID_PLANO in the exercício. Only the first row of each query is used.
		try {
			String sql = "select c.ID_REGPLANO, p.ID_PLANO \n"+
			"from CONTABIL_CONTA_PLANO c \n"+
			"inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = c.ID_REGPLANO\n"+
			"where c.ID_CONTA = " + id_conta + "\n"+
			"and c.ID_ORGAO = "+Util.quotarStr(id_orgao)+"\n"+
			"and c.ID_EXERCICIO = " + id_exercicio + "";
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if(qry.next()) {
			} else {
				throw new RuntimeException("Conta bancária não existe. Conta: " + id_conta);
			}
			// The level 6 lookup matches on ID_PLANO and exercício only, not on órgão.
			sql = "select p.ID_REGPLANO, p.ID_PLANO \n"+
			"from CONTABIL_PLANO_CONTA p \n"+
			"where p.NIVEL = 6 and p.ID_PLANO = "+Util.quotarStr(qry.getString("ID_PLANO"))+" and p.ID_EXERCICIO = " + id_exercicio + "";
			qry = transacao.createStatement().executeQuery(sql);
			if(qry.next()) {
			} else {
				throw new RuntimeException("Conta bancária não existe. Conta: " + id_conta);
			}
			
			int id_regplano = qry.getInt(1);
			return id_regplano;
		} catch(Exception exception) {
			throw new RuntimeException(exception);
		}
	}
	
}
