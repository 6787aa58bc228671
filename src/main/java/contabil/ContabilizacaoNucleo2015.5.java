package contabil;
import componente.Util;

import comum.Contabilizacao2015;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;

import java.awt.HeadlessException;
import java.sql.Connection;
import java.sql.ResultSet;

public class ContabilizacaoNucleo2015 extends ContabilizacaoNucleoAbstrato{
	
    private int id_exercicio;
    private String id_orgao;
	private boolean exibirErro;
	private boolean cancelado;
	private boolean silencioso;
	private boolean erros;
	
	private ProgressoInterface progressoInterface;

    /**
     * Rebuilds convenio quitação entries from CONTABIL_CONVENIO_PREST. where is a raw SQL fragment
     * placed after WHERE, using aliases A for the prestação and P for the convenio. Only rows with
     * VL_PRESTACAO > 0 are escriturated.
     */
    private void recontabilizarQCO(Connection transacao, String where, String id_orgao, int id_exercicio, int mes_) {
		where = " WHERE  " + where;
		try {
			String sql = "select count(*) from CONTABIL_CONVENIO_PREST A " + where; 
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			// count(*) always yields exactly one row, so next() is not checked.
			qry.next();
				
			setProgress(0);
			if(progressoInterface != null)
			   progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();			
			sql = "SELECT P.ID_CONVENIO, coalesce(e.ID_FORNECEDOR, F.ID_FORNECEDOR) as ID_FORNECEDOR, A.DT_PREST, A.VALOR, P.ID_APLICACAO AS ID_RECURSO, \n" +
			"P.TIPO_FORNECEDOR, P.ID_EXERCICIO, A.VL_PRESTACAO, trim(p.TIPO_CONVENIO) as TIPO_CONVENIO, pg.DATA as DT_PAGO, l.DATA as DT_RECEBE, P.ORIGEM\n" +
			"from CONTABIL_CONVENIO_PREST A\n"+
			"inner join CONTABIL_CONVENIO p on a.ID_CONVENIO = p.ID_CONVENIO AND a.ID_ORGAO = p.ID_ORGAO\n" +
			"left join CONTABIL_LANCTO_RECEITA l ON l.TIPO = a.TIPO AND l.ID_LANCTO = a.ID_LANCTO \n" +
			"left join CONTABIL_PAGAMENTO pg ON pg.ID_PAGTO = a.ID_PAGTO\n" +
			"left join CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = pg.ID_REGEMPENHO\n" +
			"left join FORNECEDOR F on F.CPF_CNPJ = P.CPF_CNPJ and F.ID_ORGAO = "+Util.quotarStr(id_orgao)+"\n" + "" +
			 where + " and a.VL_PRESTACAO > 0";   
			qry = transacao.createStatement().executeQuery(sql);
			
			
			// Once cancelado is set, the loop stops before the next row. Rows already escriturated
			// stay in transacao.
			while (qry.next() && !cancelado) {

				Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
				// Spaces in ID_CONVENIO become zeros before parsing, so "  120015" parses as
				// 120015. A non-numeric id throws, and the outer catch turns that into a
				// RuntimeException that ends the run.
				lancto.id_lancto = new Integer(qry.getString(1).replaceAll(" ", "0")
						.trim());
				lancto.tipo_evento = "QCO";
				// evento starts as TIPO_FORNECEDOR. Its first letter (F or C), together with
				// id_detalhe, picks the final quitação code below.
				lancto.evento      = qry.getString(6);
				
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DT_PREST"));
				// The expected date is the payment date when TIPO_FORNECEDOR is "F" and the
				// receipt date otherwise. DT_PREST is used when that date is null.
				if (qry.getString("TIPO_FORNECEDOR").equals("F"))
					if (qry.getDate("DT_PAGO") != null)
						lancto.dt_previsao = qry.getDate("DT_PAGO");
					else
						lancto.dt_previsao = qry.getDate("DT_PREST"); 
				else
					if (qry.getDate("DT_RECEBE") != null)
						lancto.dt_previsao = qry.getDate("DT_RECEBE");
					else
						lancto.dt_previsao = qry.getDate("DT_PREST");
				 
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.historico = "QUITAÇÃO DO CONVENIO - "
						+ Util.mascarar("####/####", qry.getString(1));
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_convenio   = qry.getString("ID_CONVENIO");
				lancto.id_detalhe    = Util.extrairInteiro(qry.getString("TIPO_CONVENIO"));
				lancto.valor  = qry.getDouble("VL_PRESTACAO");
				
				if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 1) {
					lancto.evento = "QCA"; // quitacao de conv federal
				} else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 2) {
					lancto.evento = "QCS";
				} else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 3) {
					lancto.evento = "QCC";
				} else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 9) {
					lancto.evento = "QCO";
				} else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 4) {
					// ORIGEM "E" picks the E variant. A null or any other ORIGEM picks the other
					// code.
					if(qry.getString("ORIGEM")!=null && qry.getString("ORIGEM").equals("E"))				
					     lancto.evento = "QEA"; 
					else lancto.evento = "QUA";
				} else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 5) {
					if(qry.getString("ORIGEM")!=null && qry.getString("ORIGEM").equals("E"))
						 lancto.evento = "QES";
					else lancto.evento = "QUS";
				} else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 6) {
					if(qry.getString("ORIGEM")!=null && qry.getString("ORIGEM").equals("E"))
						 lancto.evento = "QEC";
					else lancto.evento = "QUC";
				} else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 91) {
					if(qry.getString("ORIGEM")!=null && qry.getString("ORIGEM").equals("E"))
						 lancto.evento = "QCE";
					else lancto.evento = "CRQ";
				} else {
					// This throw is outside the per-row try. The outer catch wraps it, so an
					// unknown combination ends the whole run instead of being logged and skipped.
					throw new RuntimeException("Tipo de quitação desconhecido: Convênio"	+ lancto.evento.charAt(0) 
							+ " tipo de convenio: " + lancto.id_detalhe);
				}
				
				// Per-row failures are printed, logged only when exibirErro is set, and recorded
				// in erros, and the loop goes on. Progress advances only after a successful row.
				try {					 
					 Contabilizacao2015.processarQuitacaoConvenio(transacao, lancto, lancto.evento.charAt(0), lancto.id_exercicio, lancto.id_orgao);
					if(progressoInterface != null)
					   setProgress(progressoInterface.getValue()+1);
				} catch (Exception e) {
					e.printStackTrace();
					if(exibirErro)
					   addLogItem("Quitação de Convenios", "", e.getMessage(), TipoItemLog.Critico);
					erros = true;					
				}
				
			}
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}
	
	
	/**
	 * Runs three passes in order: signatures (contracts and children), estornos and reajustes.
	 * Each where fragment is placed raw after WHERE and may use aliases A for the contract and E
	 * for the estorno or reajuste.
	 */
	private void recontabilizarCOT(Connection transacao, String where, String where_aditivo, String where_estorno, String where_reajuste, String id_orgao, int id_exercicio) {
         where           = " WHERE  " + where;
         where_aditivo   = " where " + where_aditivo;
         where_estorno   = " where " + where_estorno;
         where_reajuste  = " where " + where_reajuste; 
		try {
			String sql = "select count(*) from CONTABIL_CONTRATO A " + where; 
		    
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
				
			setProgress(0);
			if(progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));			
			qry.getStatement().close();
			
			            // The first SELECT takes only top-level contracts (ID_PARENTE null or
			            // empty). The UNION ALL branch adds child contracts and takes
			            // ID_FICHA_VARIACAO and ID_CONTRATACAO from the parent C, so a child gets
			            // its parent's event type.
			            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL,A.ID_CONTRATACAO\n" +
			                     "FROM CONTABIL_CONTRATO A\n" +
			                     "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +			                               where + " and (A.id_parente IS NULL or a.id_parente = '')\n" +
			                     "union all\n" +
			                     "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, C.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL,C.ID_CONTRATACAO\n" +
			                     "FROM CONTABIL_CONTRATO A\n" +
			                     "inner join CONTABIL_CONTRATO C ON C.ID_CONTRATO = A.ID_PARENTE AND C.ID_ORGAO = A.ID_ORGAO\n" +
			                     "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO"+ where_aditivo;
			                     
            qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {

				Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
				 // ID_SEQUENCIAL is the entry id in all three passes, so a contract and its
				 // estornos and reajustes share it.
				 lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
				 lancto.data      = Util.parseSqlToBrDate(qry.getDate(3));
				 lancto.id_orgao  = id_orgao;
				 lancto.id_exercicio = id_exercicio;
				 lancto.historico = "ASSINATURA DE CONTRATO - " + Util.mascarar("####/####-########", qry.getString(1));
				 lancto.id_exercicio_ficha = lancto.id_exercicio;
				 lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				 lancto.id_contrato   = qry.getString("ID_CONTRATO");
				 lancto.valor = qry.getDouble("VALOR");
				 // For an unmapped ID_CONTRATACAO this only logs and sets erros. The row is still
				 // passed to escriturarAssinaturaContrato without this method having set evento.
				 getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"), qry.getString("ID_CONTRATO"), lancto);

				 try {	
					 Contabilizacao2015.escriturarAssinaturaContrato(transacao, lancto, false);
					 if(progressoInterface != null)
				        setProgress(progressoInterface.getValue()+1);
				} catch (Exception e) {					
					e.printStackTrace();
					if(exibirErro)
					   addLogItem("Assinatura de Contrato", "", e.getMessage(), TipoItemLog.Critico);
					erros = true;
				}								
			}
			qry.getStatement().close();
				    sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_ESTORNO, E.VL_ESTORNO, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_ESTORNO) as ID_EXERCICIO, A.ID_SEQUENCIAL, E.OBSERVACAO,A.ID_CONTRATACAO\n" +
						  "FROM CONTABIL_CONTRATO A\n" +
						  "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
						  "INNER JOIN CONTABIL_CONTRATO_ESTORNO E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n"+
						   where_estorno;
				   qry = transacao.createStatement().executeQuery(sql);
				
			while (qry.next() && !cancelado) {

				Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
				  lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
				  lancto.data      = Util.parseSqlToBrDate(qry.getDate(3));
				  lancto.id_orgao  = id_orgao;
				  lancto.id_exercicio = id_exercicio;
				  lancto.historico = "ESTORNO DE CONTRATO: " + qry.getString("OBSERVACAO");
				  lancto.id_exercicio_ficha = lancto.id_exercicio;
				  lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				  lancto.id_contrato   = qry.getString("ID_CONTRATO");
				  // An estorno goes through the same signature escrituration with its value
				  // negated. For example, VL_ESTORNO 1500.00 becomes -1500.00.
				  lancto.valor = qry.getDouble("VL_ESTORNO") * -1;
				 
				  getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"), qry.getString("ID_CONTRATO"), lancto);
				  
				 try {	
					 Contabilizacao2015.escriturarAssinaturaContrato(transacao, lancto, false);
					 if(progressoInterface != null)
				        setProgress(progressoInterface.getValue()+1);
				} catch (Exception e) {					
					e.printStackTrace();
					if(exibirErro)
					   addLogItem("Estorno de Contrato", "", e.getMessage(), TipoItemLog.Critico);
					erros = true;
				}								
			}
			qry.getStatement().close();
			           sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_REAJUSTE, E.VL_REAJUSTE, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_REAJUSTE) as ID_EXERCICIO,\n" +
			                     "A.ID_SEQUENCIAL, E.OBSERVACAO,A.ID_CONTRATACAO\n" + 
			                     "FROM CONTABIL_CONTRATO A\n" + 
			                     "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" + 
			                     "INNER JOIN CONTABIL_CONTRATO_REAJUSTE E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n" +
			                     "AND E.ID_ORGAO = A.ID_ORGAO\n" +
			                     where_reajuste;
		    qry = transacao.createStatement().executeQuery(sql);
			
			while (qry.next() && !cancelado) {

				Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
		       	  lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");			 
		       	  lancto.data      = Util.parseSqlToBrDate(qry.getDate(3));
				  lancto.id_orgao  = id_orgao;
				  lancto.id_exercicio = id_exercicio;
				  lancto.historico = "REAJUSTE DE CONTRATO: " + qry.getString("OBSERVACAO");
				  lancto.id_exercicio_ficha = lancto.id_exercicio;
				  lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				  lancto.id_contrato   = qry.getString("ID_CONTRATO");
				  lancto.valor = qry.getDouble("VL_REAJUSTE");				 
				  getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"), qry.getString("ID_CONTRATO"), lancto);
				 try {
					 Contabilizacao2015.escriturarAssinaturaContrato(transacao, lancto, false);
					 if(progressoInterface != null)
				        setProgress(progressoInterface.getValue()+1);					
				} catch (Exception e) {
					e.printStackTrace();
					if(exibirErro)
					   addLogItem("Reajuste de Contrato", "", e.getMessage(), TipoItemLog.Critico);
					erros = true;					
				}								
			}
			qry.getStatement().close();
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

 
	/**
	 * Maps ID_CONTRATACAO to an event code and sets evento and tipo_evento to the same value.
	 * Codes 2, 3, 95 and 96 all map to CAS. Any unlisted code, including 5, goes to default.
	 */
	private void getTipoEventoAssContrato(int tipo, String idContrato, Contabilizacao2015.LanctoEscriturar lancto) {
		switch (tipo) {
		case 1:
			lancto.evento = "CAB";
			lancto.tipo_evento = "CAB";
			break;
		case 2:
		case 3:
		case 95:
		case 96:
			lancto.evento = "CAS";
			lancto.tipo_evento = "CAS";
			break;
		case 4:
			lancto.evento = "CAA";
			lancto.tipo_evento = "CAA";
			break;
		case 6:
			lancto.evento = "CAG";
			lancto.tipo_evento = "CAG";
			break;
		case 97:
			lancto.evento = "CAP";
			lancto.tipo_evento = "CAP";
			break;
		case 98:
			lancto.evento = "CAE";
			lancto.tipo_evento = "CAE";
			break;
		case 99:
			lancto.evento = "CAO";
			lancto.tipo_evento = "CAO";
			break;
		default: {
			if(exibirErro)
			   addLogItem("Evento não cadastrado. Contrato: " + idContrato, "Verifique com a Acme Sistemas", "", TipoItemLog.Critico);
			erros = true;
			break;
		}
		}
	}
	
	/**
	 * Returns true only when one of the four SYRIRIA files is stored for this month and the run is
	 * neither silent nor bypassed. id_orgao and id_exercicio come from the fields, not from
	 * parameters.
	 */
	private boolean haBalanceteArmazenadoMes(Connection c, int mes){
		try{
			String sql = "select count(*) from CONTABIL_TRIBUNAL_ARQUIVO where MES_REFERENCIA = "+mes+" and ID_ORGAO = "+Util.quotarStr(id_orgao)+" and ID_EXERCICIO = "+id_exercicio+" and ARMAZENADO = 'S' and DESCRICAO in ('SYRIRIA - CONTA CONTABIL ISOL', 'SYRIRIA - CONTA CONTABIL CONJ', 'SYRIRIA - CONTA CORRENTE ISOL', 'SYRIRIA - CONTA CORRENTE CONJ')";
			ResultSet rs = c.createStatement().executeQuery(sql);

			rs.next();

			try{
				// The bypass needs both this profile name and adminSistema. The profile alone is
				// not enough.
				boolean segue = Global.Usuario.nomePerfil.equalsIgnoreCase("EDDYDATA");
				if(!Global.Usuario.adminSistema) segue = false;
				// No stored SYRIRIA balancete for the month means false, whatever silencioso or the
				// profile say.
				if(rs.getInt(1) == 0)
					return false;
				if (silencioso || segue)
					return false;
				
				// A HeadlessException is swallowed, so without a display the method still returns
				// true.
				try{
					Util.mensagemAlerta("Há balancete do SYRIRIA armazenado no mês!");
				}catch (HeadlessException e) {}

				return true;

			}finally{
				rs.getStatement().close();
			}

		}catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

}
