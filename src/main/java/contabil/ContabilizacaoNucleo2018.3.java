package contabil;
import componente.Util;

import comum.Contabilizacao2018;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class ContabilizacaoNucleo2018 extends ContabilizacaoNucleoAbstrato {

    private boolean exibirErro;
    private boolean cancelado;
    private boolean erros;
    
    private ProgressoInterface progressoInterface;
            

    /**
     * Reposts extra-budget revenue entries of type REE or REA whose RETENCAO is not 'S' or is
     * null. It first counts the rows to size the progress bar, then posts each row until the end
     * or until cancelado is set. A failure on one row is recorded and the loop goes on.
     */
    private void recontabilizarREE(java.sql.Connection transacao, String where, String id_orgao, int id_exercicio) {
        // A non-empty where is ANDed after the fixed filter, so it must be a bare condition with
        // no leading WHERE or AND. A null where throws here, outside the try.
        if (where.length() != 0) {
            where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')   and (a.RETENCAO <> 'S' or  a.RETENCAO is null) and " + where;
        } else {
            where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')  and (a.RETENCAO <> 'S' or  a.RETENCAO is null) ";
        }
        try {
            String sql = "select count(*) from CONTABIL_LANCTO_RECEITA A " + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            // A count(*) query always returns exactly one row, so next() is not checked.
            qry.next();
            this.setProgress(0);
            if (this.progressoInterface != null) {
                this.progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();


            sql =
                    "SELECT A.ID_LANCTO, A.TIPO, A.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.HISTORICO, A.NUM_GUIA, f.ID_FORNECEDOR, A.ID_CONTRATO, FH.ID_RECURSO, FH.ID_REGPLANO, A.ID_REGEMPENHO, A.RETENCAO \n"
                    + "FROM CONTABIL_LANCTO_RECEITA A \n"
                    + "left join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = A.ID_EXTRA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO AND FH.TIPO_FICHA = A.TIPO_FICHA\n"
                    + "\nleft join FORNECEDOR f ON f.ID_FORNECEDOR = fh.ID_FORNECEDOR and f.ID_ORGAO = fh.ID_ORGAO\n" + where;
            qry = transacao.createStatement().executeQuery(sql);
            // Cancellation is checked before each row. Rows already posted stay posted in the open
            // transaction.
            while ((qry.next()) && (!this.cancelado)) {


                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();
                lancto.id_orgao = id_orgao;
                lancto.id_orgao_conta = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_ficha = qry.getInt("ID_EXTRA");
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.tipo_evento = qry.getString("TIPO");
                // Entries tied to a commitment or to a retention are not posted here
                if ((qry.getInt("ID_REGEMPENHO") > 0)) {
                    lancto.id_origem = "RRE";
                }
                else if ((qry.getString("HISTORICO") != null) && (qry.getString("HISTORICO").length() > 5)
                        && (qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {
                    lancto.id_origem = "RRE";
                }
                else {
                    lancto.id_origem = "REE";
                    lancto.evento = "REE";
                    lancto.nguia = qry.getString("NUM_GUIA");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    lancto.valor = qry.getDouble("VALOR");
                    lancto.id_regplano = qry.getInt("ID_REGPLANO");
                    lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                    lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
                    lancto.id_contrato = qry.getString("ID_CONTRATO");
                    lancto.id_aplicacao = qry.getString("ID_RECURSO");
                    // Keeps the first two characters of ID_RECURSO and pads them with six zeros,
                    // so "01310000" becomes "01000000". A value shorter than two characters
                    // throws, and the whole run fails at the outer catch.
                    lancto.id_recurso = (qry.getString("ID_RECURSO") != null ? qry.getString("ID_RECURSO").substring(0, 2) + "000000" : null);
                    lancto.id_receita_contabilizar = "0000";
                    lancto.transfere = "N";
                    // A negative value is posted as a reversal (REA), whatever TIPO says. A
                    // positive row keeps its own TIPO.
                    if (lancto.valor < 0.0D) {
                        lancto.tipo_evento = "REA";
                        lancto.transfere = ((qry.getString("RETENCAO") != null) && (qry.getString("RETENCAO").equals("S")) ? "S" : "N");
                    }
                    try {
                        Contabilizacao2018.escriturarReceita2013(transacao, lancto);
                    }
                    catch (Exception e) {
                        // exibirErro only controls logging. erros is set on every failed row
                        // either way.
                        if (this.exibirErro) {
                            e.printStackTrace();
                            addLogItem("Receita Extra-Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha Extra: " + lancto.id_ficha, TipoItemLog.Critico);
                        }
                        this.erros = true;
                    }
                    // Only posted rows advance the bar. Rows marked RRE are counted in the maximum
                    // but never stepped, so the bar can stop short of it.
                    if (this.progressoInterface != null) {
                        setProgress(this.progressoInterface.getValue() + 1);
                    }
                }
            }
            qry.getStatement().close();
        }
        catch (Exception e) {
            // Only the cause of the caught exception is attached. An exception without a cause is
            // rethrown with none.
            throw new RuntimeException("Falha ao Contabilizar!", e.getCause());
        }
    }

    /**
     * Sums the liquidations of commitment id_empenho of exercise ano for the current órgão, dated
     * up to the end of year ano. Before 2013 it also drops liquidations whose application account
     * has ID_PLANO '212160203'. SUM over no rows is NULL, which getDouble reads as 0.
     */
    private double getProcessado(java.sql.Connection transacao, int id_empenho, int ano) {
        double total = 0.0D;
        String sql = "";
        if (ano < 2013) {
            sql = 
            "SELECT SUM(L.VALOR) \n" +
            "FROM CONTABIL_LIQUIDACAO L \n" +
            "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n" +
            "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = l.ID_APLICACAO\n" +
            "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n" +
            "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" +
            "and p.ID_PLANO <> '212160203'\n" +
            "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
            "AND EXTRACT(YEAR FROM L.DATA) <= " + ano;
        }
        else
            sql = "SELECT SUM(L.VALOR) \n" +
            "FROM CONTABIL_LIQUIDACAO L \n" +
            "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n" +
            "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n" +
            "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" +
            "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
            "AND EXTRACT(YEAR FROM L.DATA) <= " + ano;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
            return total; } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Cancellations recorded in exercises before Global.exercicio for the commitment of year ano.
     * The sum is negated, so rows of -100 and -50 give 150.
     */
    private double getCancelado(java.sql.Connection transacao, int id_empenho, int ano) {
        double total = 0.0D;
        String sql = "SELECT SUM(V.VALOR) * -1 \n" +
                "FROM CONTABIL_VARIACAO V\n" +
                "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n" +
                "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n" +
                "WHERE (V.ID_FICHA IN (8, 53) or p.ID_PLANO IN ( '632910100') ) AND V.ID_EMPENHO = " + id_empenho + "\n" +
                "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
            return total; } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * True when the commitment has any pre-liquidation whose IMPRESSO is not 'L'. Rows with
     * IMPRESSO null fail the <> test and are not counted.
     */
    private boolean estaPreLiquidado(java.sql.Connection transacao, int id_empenho, int ano) {
        boolean resultado = false;
        String sql = "SELECT count(*) from CONTABIL_PRELIQUIDACAO A\n" +
                "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                "\n" +
                "where a.IMPRESSO <> 'L' and e.ID_EMPENHO = " + id_empenho + "\n" +
                "AND e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND e.ID_EXERCICIO = " + ano;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            resultado = qry.getDouble(1) > 0.0D;
            qry.getStatement().close();
            return resultado; } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Takes the first level-6 expense whose ID_DESPESA starts with despesa. Returns 0 when none is
     * found, and also on SQLException, which is printed and not thrown.
     */
    private int getRegPlano(java.sql.Connection transacao, int exercicio, String despesa) {
        int regplano = 0;
        String sql = " SELECT id_contrapartida FROM CONTABIL_DESPESA WHERE ID_DESPESA like " + Util.quotarStr(despesa + "%") + "\n" +
                "AND NIVEL = 6 AND ID_EXERCICIO = " + exercicio;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                regplano = qry.getInt(1);
            }
        }
        catch (SQLException e) {
            System.out.println("Erro =>" + e);
        }
        return regplano;
    }

    /**
     * Same as getCancelado, but over fichas 50 and 54 or plan '631990000'.
     */
    private double getCanceladoNP(java.sql.Connection transacao, int id_empenho, int ano) {
        double total = 0.0D;
        String sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V\n" +
                "\n" +
                "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n" +
                "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n" +
                "WHERE (v.ID_FICHA IN (50, 54)  or p.ID_PLANO IN ( '631990000')) AND v.ID_EMPENHO = " + id_empenho + "\n" +
                "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
            return total; } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Payments of the commitment made in exercises before Global.exercicio. Returns 0 when there
     * are none.
     */
    private double getPagamento(java.sql.Connection transacao, int id_empenho, int ano) {
        double total = 0.0D;
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" +
                "AND P.ID_EXERCICIO < " + Global.exercicio + "\n" +
                "AND E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
            return total; } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Total withheld on one liquidation, or 0 when it has no retentions.
     */
    private double getSomaRetencao(java.sql.Connection transacao, int id_liquidacao) {
        double out = 0.0D;
        String sql = "SELECT SUM(r.VALOR) FROM CONTABIL_RETENCAO r WHERE r.ID_LIQUIDACAO = " + id_liquidacao;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();
            return out; } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns "" when the expense record does not exist.
     */
    private String getDespesa(java.sql.Connection transacao, int id) {
        String out = "";
        String sql = "select de.ID_DESPESA from CONTABIL_DESPESA de\n" +
                "where de.ID_REGDESPESA = " + id;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out = qry.getString(1);
            }
            qry.getStatement().close();
            return out; } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Finds the supplier sharing CPF_CNPJ and ID_ORGAO with the convênio. Returns 0 when there is
     * no match.
     */
    private int getFornecedor(java.sql.Connection transacao, String id) {
        int out = 0;
        String sql = "select f.ID_FORNECEDOR from FORNECEDOR f\n" +
                "inner join CONTABIL_CONVENIO c using (CPF_CNPJ, ID_ORGAO)\n" +
                "where c.ID_CONVENIO = " + Util.quotarStr(id) + " and c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out = qry.getInt(1);
            }
            qry.getStatement().close();
            return out; } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns {ID_FICHA, ID_EXERCICIO, ID_SUBELEMENTO} of the commitment's budget ficha, or all
     * zeros when not found.
     */
    private int[] getFichaOrcamentaria(java.sql.Connection transacao, int id) {
        int[] out = new int[3];
        String sql =
                "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_SUBELEMENTO from CONTABIL_EMPENHO e\n"
                + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n"
                + "where e.ID_REGEMPENHO = " + id;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
            }
            qry.getStatement().close();
            return out;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Returns null when the commitment does not exist. Otherwise it returns {ID_RECURSO,
     * ID_APLICACAO}, both null when no ficha matches. A null tipo_despesa throws, wrapped in
     * RuntimeException.
     */
    private String[] getRecursoFichaOrcamentaria(java.sql.Connection transacao, int id)
    {
        ResultSet rs;
        String sql;
        String[] out = new String[2];
        
        try {
            sql = "select e.tipo_despesa \n"
                + "from CONTABIL_EMPENHO e\n"
                + "where e.ID_REGEMPENHO = " + id;
            rs = transacao.createStatement().executeQuery(sql);
            
            if (!rs.next()) {
                return null;
            }
            
            String tipoDespesa = rs.getString("tipo_despesa");
            
            // For SEE, the ficha is taken from any commitment row with the same ID_EMPENHO, órgão
            // and exercise, and only the first row returned is used.
            if (tipoDespesa.equals("SEE")) {
                sql = 
                    "select f.ID_RECURSO, f.ID_APLICACAO \n"
                    + "from CONTABIL_EMPENHO e\n"
                    + "inner join contabil_empenho ee on ee.ID_EMPENHO = e.ID_EMPENHO\n"
                    + "\nand ee.ID_ORGAO = e.ID_ORGAO  and ee.ID_EXERCICIO = e.ID_EXERCICIO\n"
                    + "\njoin CONTABIL_FICHA_DESPESA f on f.ID_FICHA = ee.ID_FICHA \n"
                    + "\nand f.ID_EXERCICIO = ee.ID_EXERCICIO and f.ID_ORGAO = ee.ID_ORGAO\n"
                    + "where e.ID_REGEMPENHO = " + id;
            }
            else {
                sql = 
                    "select f.ID_RECURSO, f.ID_APLICACAO \n"
                    + "from CONTABIL_EMPENHO e\n"
                    + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n"
                    + "where e.ID_REGEMPENHO = " + id;
            }
            
            rs = transacao.createStatement().executeQuery(sql);
            
            if (rs.next()) {
                out[0] = rs.getString(1);
                out[1] = rs.getString(2);
            }
            rs.getStatement().close();
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        
        return out;
    }

    /**
     * Finds a retention on the extra ficha in the current exercise and órgão by exact value.
     * Returns {ID_FICHA, ID_EXERCICIO, ID_FORNECEDOR} of the first match, or zeros. The value is
     * written with Double.toString, so 10000000.0 appears in the SQL as 1.0E7.
     */
    private int[] getRetencaoByValor(java.sql.Connection transacao, int id_extra, double valor) {
        int[] out = new int[3];
        String sql = 
        "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_FORNECEDOR from CONTABIL_RETENCAO e\n" +
        "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n" +
        "where e.ID_EXTRA = " + id_extra + " and e.ID_EXERCICIO = " + Global.exercicio + "\n" +
        "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and e.VALOR = " + valor;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
            }
            qry.getStatement().close();
            return out;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same lookup with null as the last argument.
     */
    private List<Date> getDataLiquidacao(java.sql.Connection transacao, int id_empenho, int exercicio, int numero, String tipoDespesa, String evento, int mes) {
        return getDataLiquidacao(transacao, id_empenho, exercicio, numero, tipoDespesa, evento, mes, null);
    }
}
