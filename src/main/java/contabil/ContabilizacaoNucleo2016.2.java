package contabil;
import componente.Util;

import comum.Contabilizacao2016;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;

public class ContabilizacaoNucleo2016 extends ContabilizacaoNucleoAbstrato {
    
    private int id_exercicio;
    private boolean exibirErro;
    private boolean cancelado;
    private boolean erros;
    private ProgressoInterface progressoInterface;

    private int getId_ContaDespesaRestoAnterior(Connection transacao, int id_regdespesa, int id_empenho) {
        try {
            String sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n" +
            "from CONTABIL_DESPESA d\n" +
            "where d.ID_REGDESPESA = " + id_regdespesa;

            ResultSet qry = transacao.createStatement().executeQuery(sql);

            if (!qry.next()) {
                throw new RuntimeException("Conta de despesa não existe. Conta: " + id_regdespesa);
            }

            sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n" +
            "from CONTABIL_DESPESA d \n" + 
            "where d.NIVEL = 6 and d.ID_DESPESA = " + Util.quotarStr(qry.getString("ID_DESPESA")) + " and d.ID_EXERCICIO = " + id_exercicio;

            qry = transacao.createStatement().executeQuery(sql);

            if (!qry.next()) {
                throw new RuntimeException("Conta despesa não existe. Conta: " + id_regdespesa + " Empenho: " + id_empenho);
            }

            int id_regplano = qry.getInt(1);

            return id_regplano;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }     
    }
    
    private void recontabilizarREO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        if (where.length() != 0) {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')" + "AND " + where;
        }
        else {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";
        }
        try {
            String sql = "select count(*) from CONTABIL_LANCTO_RECEITA L left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = L.ID_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n" +
            "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA " + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);

            qry.next();
            
            setProgress(0);

            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();

            sql = "SELECT L.ID_LANCTO, L.TIPO, L.ID_FICHA, L.DATA, L.VALOR, L.ID_CONTA, L.HISTORICO, L.NUM_GUIA, \n" +
            "F.ID_RECURSO, F.ID_APLICACAO, CO.ID_FORNECEDOR, p.ID_PLANO as ID_RECEITA, R.ID_RECEITA AS ID_RUBRICA, S.ID_RECEITA as SUB_ALINEA,\n" +
            "L.ID_APLICACAO AS ID_DETALHE, L.ID_CONTRATO, F.ENSINO, F.SAUDE, coalesce(L.ID_CONVENIO, '') AS ID_CONVENIO, L.ID_FORNECEDOR AS ID_FORNECEDOR_RECEITA, REC.VINCULO_CONVENIO, L.ID_REGEMPENHO, S.ID_REGPLANO, S.COMPETENCIA, L.VL_ALIENACAO \n"
            + "FROM CONTABIL_LANCTO_RECEITA L\n"
            + "LEFT JOIN CONTABIL_CONTRATO CO ON CO.ID_CONTRATO = L.ID_CONTRATO and co.ID_ORGAO = l.ID_ORGAO\n"
            + "LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_ORGAO = L.ID_ORGAO AND F.ID_EXERCICIO = L.ID_EXERCICIO\n"
            + "LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = F.ID_REGRECEITA\n"
            + "LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
            + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
            + "LEFT JOIN CONTABIL_RECURSO REC ON REC.ID_RECURSO = F.ID_APLICACAO\n"
            + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = S.ID_REGPLANO\n"
            + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();

                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.tipo_evento = qry.getString("TIPO");
                lancto.evento = "REO";
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.nguia = qry.getString("NUM_GUIA");
                lancto.valor = qry.getDouble("VALOR");
                lancto.reforco = qry.getString("COMPETENCIA") != null && !qry.getString("COMPETENCIA").equals("N") ? qry.getString("COMPETENCIA") : "N";
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                
                if (qry.getString("ID_CONTRATO") != null)
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                else
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR_RECEITA");

                lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                lancto.id_recurso = qry.getString("ID_RECURSO");
                lancto.id_detalhe = qry.getInt("ID_DETALHE");
                lancto.aplicacao_liquidacao = qry.getInt("ENSINO");
                lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
                lancto.id_contrato = qry.getString("ID_CONTRATO");

                String vinculoConvenio = qry.getString("VINCULO_CONVENIO");
                
                lancto.vinculoConvenio = (vinculoConvenio != null && vinculoConvenio.equals("S"));
                
                if (qry.getString("ID_RUBRICA") == null) {
                    addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                }
                else {
                    if (qry.getString("ID_RUBRICA").substring(0, 2).equals("95") || qry.getString("ID_RUBRICA").substring(0, 2).equals("92") || qry.getString("ID_RUBRICA").substring(0, 2).equals("97")) {
                        lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
                    }
                    else {
                        lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
                        if (lancto.valor < 0 && lancto.tipo_evento.equals("REO")) {
                            lancto.tipo_evento = "ROA";
                        }
                        else if (lancto.valor < 0 && lancto.tipo_evento.equals("REE")) {
                            lancto.tipo_evento = "REA";
                        }
                    }
                }

                lancto.id_regplano = qry.getInt("ID_REGPLANO");

                lancto.id_receita = qry.getString("SUB_ALINEA");
                
                lancto.vl_alienacao = qry.getDouble("VL_ALIENACAO");

                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                
                if (qry.getString("ID_CONVENIO") != null && !qry.getString("ID_CONVENIO").equals("")) {
                    lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));
                    if (lancto.id_fornecedor == 0) {
                        addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " + qry.getString("ID_CONVENIO") + " Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                    }
                }                
                
                if (qry.getInt("ID_REGEMPENHO") > 0 || qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN")) { //Retenção
                    Contabilizacao2016.concomitante(transacao, lancto, false);
                    lancto.id_origem = "RRE";
                }
                else {
                    lancto.id_origem = "REO";
                    try {
                        Contabilizacao2016.escriturarReceita2013(transacao, lancto);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                         if (exibirErro)
                            addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                        erros = true;
                    }

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                }
            }

            qry.getStatement().close();
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    private void recontabilizarREP(Connection transacao, String where, String id_orgao, int id_exercicio) {
        if (where.length() != 0) {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')" + "AND " + where;
        }
        else {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";
        }
        try {
            String sql = "select count(*) from CONTABIL_LANCTO_RECEITA L left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = L.ID_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n" +
            "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA " + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);

            qry.next();
            
            setProgress(0);

            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();

            sql = "SELECT L.ID_LANCTO, L.TIPO, L.ID_FICHA, L.DATA, L.VALOR, L.ID_CONTA, L.HISTORICO, L.NUM_GUIA, \n" +
            "F.ID_RECURSO, F.ID_APLICACAO, CO.ID_FORNECEDOR, p.ID_PLANO as ID_RECEITA, R.ID_RECEITA AS ID_RUBRICA, S.ID_RECEITA as SUB_ALINEA,\n" +
            "L.ID_APLICACAO AS ID_DETALHE, L.ID_CONTRATO, F.ENSINO, F.SAUDE, coalesce(L.ID_CONVENIO, '') AS ID_CONVENIO, L.ID_FORNECEDOR AS ID_FORNECEDOR_RECEITA, REC.VINCULO_CONVENIO, L.ID_REGEMPENHO, S.ID_REGPLANO, S.COMPETENCIA, L.VL_ALIENACAO, l.TRANSFERE \n"
            + "FROM CONTABIL_LANCTO_RECEITA L\n"
            + "LEFT JOIN CONTABIL_CONTRATO CO ON CO.ID_CONTRATO = L.ID_CONTRATO and co.ID_ORGAO = l.ID_ORGAO\n"
            + "LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_ORGAO = L.ID_ORGAO AND F.ID_EXERCICIO = L.ID_EXERCICIO\n"
            + "LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = F.ID_REGRECEITA\n"
            + "LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
            + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
            + "LEFT JOIN CONTABIL_RECURSO REC ON REC.ID_RECURSO = F.ID_APLICACAO\n"
            + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = S.ID_REGPLANO\n"
            + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();

                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.tipo_evento = qry.getString("TIPO");
                lancto.transfere = qry.getString("TRANSFERE");
                lancto.evento = "REP";
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.nguia = qry.getString("NUM_GUIA");
                lancto.valor = qry.getDouble("VALOR");
                lancto.reforco = qry.getString("COMPETENCIA") != null && !qry.getString("COMPETENCIA").equals("N") ? qry.getString("COMPETENCIA") : "N";
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                
                if (qry.getString("ID_CONTRATO") != null)
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                else
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR_RECEITA");

                lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                lancto.id_recurso = qry.getString("ID_RECURSO");
                lancto.id_detalhe = qry.getInt("ID_DETALHE");
                lancto.aplicacao_liquidacao = qry.getInt("ENSINO");
                lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
                lancto.id_contrato = qry.getString("ID_CONTRATO");

                String vinculoConvenio = qry.getString("VINCULO_CONVENIO");
                
                lancto.vinculoConvenio = (vinculoConvenio != null && vinculoConvenio.equals("S"));
                
                if (qry.getString("ID_RUBRICA") == null) {
                    addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                }
                else {
                    if (qry.getString("ID_RUBRICA").substring(0, 2).equals("95") || qry.getString("ID_RUBRICA").substring(0, 2).equals("97") || qry.getString("ID_RUBRICA").substring(0, 2).equals("92")) {
                        lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
                    }
                    else {
                        lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
                        if (lancto.valor < 0 && lancto.tipo_evento.equals("REO")) {
                            lancto.tipo_evento = "ROA";
                        }
                        else if (lancto.valor < 0 && lancto.tipo_evento.equals("REE")) {
                            lancto.tipo_evento = "REA";
                        }
                    }
                }

                lancto.id_regplano = qry.getInt("ID_REGPLANO");

                lancto.id_receita = qry.getString("SUB_ALINEA");
                
                lancto.vl_alienacao = qry.getDouble("VL_ALIENACAO");

                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                
                if (qry.getString("ID_CONVENIO") != null && !qry.getString("ID_CONVENIO").equals("")) {
                    lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));
                    if (lancto.id_fornecedor == 0) {
                        addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " + qry.getString("ID_CONVENIO") + " Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                    }
                }                
                
                if (qry.getInt("ID_REGEMPENHO") > 0 || qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN")) { //Retenção
                    lancto.id_origem = "REP";

                    try {
                        Contabilizacao2016.escriturarRetencaoOrcamentaria(transacao, lancto);
                        if (lancto.transfere != null && lancto.transfere.equals("S")) {
                            lancto.tipo_evento = "TDE";
                            lancto.evento = "TDE";
                            Contabilizacao2016.escriturarTransfereDispExtra(transacao, lancto);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        if (exibirErro)
                            addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                        erros = true;
                    }

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                }
            }

            qry.getStatement().close();
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
