package contabil;
import componente.Util;

import comum.Contabilizacao2016;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Recalculates the opening ("ABE") postings and the related result transfers for one exercise and
 * one órgão. All work runs on the caller's Connection and nothing here commits or rolls back.
 * Every progress or log call checks progressoInterface for null, so the class also runs with no
 * screen attached.
 */
public class ContabilizacaoNucleo2016 extends ContabilizacaoNucleoAbstrato {

    /**
     * Interface com métodos de interface gráfica, isto é, eventos do processo
     * escolhido. A contabilização de normais, por exemplo, poderia mostrar em
     * um componente gráfico, log do processo realizado.
     */
    public interface ProgressoInterface {

        public void setMaximum(int p);

        public int getValue();

        public void setIndeterminate(boolean bln);

        public void addLogItem(String string, String descricao, TipoItemLog tipoItemLog);

        public void addLogItem(Object object, String string, String string0, TipoItemLog tipoItemLog);

        public void setAndamento(String string);

        public void showIfHided();

        public void dispose();

        public void setProgress(int intValue);
    }
    // RECONTABILIZACAO
    private int id_exercicio;
    private String id_orgao;
    private boolean exibirErro;
    private boolean cancelado;
    private boolean silencioso;
    private boolean erros;
    private ProgressoInterface progressoInterface;
    private String id_recurso;
    private StringBuilder retornoAgendador;
    
    public ContabilizacaoNucleo2016(int id_exercicio, String id_orgao, boolean exibirErro, boolean cancelado,
        boolean silencioso, ProgressoInterface progressoInterface) {
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.exibirErro = exibirErro;
        this.cancelado = cancelado;
        this.silencioso = silencioso;
        this.progressoInterface = progressoInterface;
    }

    private void addLogItem(String string, String message, TipoItemLog tipoItemLog) {
        if (progressoInterface != null) {
            progressoInterface.addLogItem(string, message, tipoItemLog);
        }
    }

    private void setProgress(int progresso) {
        if (progressoInterface != null) {
            progressoInterface.setProgress(progresso);
        }
    }

    /**
     * Text goes to retornoAgendador only when a progressoInterface exists. setStatus, by contrast,
     * appends even with no interface. "\n<br>" gives a line break both in plain text and in HTML.
     */
    private void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog) {
        if (progressoInterface != null) {
                if (retornoAgendador != null){
                    retornoAgendador.append("\n<br>");
                    retornoAgendador.append(descricao);
                    retornoAgendador.append(" - ");
                    retornoAgendador.append(id);
                }
            progressoInterface.addLogItem(item, descricao, id, tipoItemLog);
        }
    }

    private void setStatus(String status) {
        if (retornoAgendador != null){
            retornoAgendador.append("\n<br>");
            retornoAgendador.append(status);
        }
        if (progressoInterface != null) {
            progressoInterface.setAndamento(status);
        }
    }

    private void showIfHided() {
        if (progressoInterface != null) {
            progressoInterface.showIfHided();
        }
    }

    private void dispose() {
        if (progressoInterface != null) {
            progressoInterface.dispose();
        }
    }

    /**
     * Order matters: the month-0 razão rows and the ABE diário rows are deleted before
     * re-escrituration, otherwise running it twice would post each abertura twice. Any SQL failure
     * outside the per-row try is rethrown as RuntimeException and stops the whole run.
     */
    private void recontabilizarABE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        try {
            //EXCLUI CONTABILIZACAO ANTERIOR
            ArrayList contas = new ArrayList();
            String sql = "DELETE FROM CONTABIL_RAZAO WHERE MES = 0 AND ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = "
                + Util.quotarStr(id_orgao);
            Statement stmt = transacao.createStatement();
            stmt.executeUpdate(sql);
            sql = "DELETE FROM CONTABIL_DIARIO A "
                + "WHERE A.TIPO = 'ABE' AND "
                + "A.ID_EXERCICIO = " + id_exercicio + " AND "
                + "A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            stmt.executeUpdate(sql);
            stmt.close();
            
            //CONTABILIZA
            String where_ = "WHERE A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            // The count has no join to CONTABIL_PLANO_CONTA, while the main query inner-joins it.
            // The maximum can therefore exceed the rows the loop will visit.
            sql = "select count(*) from CONTABIL_ABERTURA A " + where_;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            sql = "SELECT A.ID_REGPLANO, A.ESPECIE, A.VALOR, A.ID_ABERTURA, A.TIPO_ABERTURA, A.ID_FORNECEDOR, "
                + "A.ID_CONTA, A.ID_FICHA, A.ID_APLICACAO, A.ID_RECURSO, C.ID_RECURSO AS RECURSO_CONTA, "
                + "F.ID_APLICACAO AS APLICACAO_FICHA, P.ID_PLANO, F.ID_EXERCICIO as ID_EXERCICIO_FICHA, A.ID_RECEITA, A.ID_EMPENHO, A.ANO, A.ID_CONVENIO, A.ID_CONTRATO, A.ID_DESPESA "
                + "FROM CONTABIL_ABERTURA A "
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO "
                + "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = A.ID_CONTA AND C.ID_ORGAO = A.ID_ORGAO "
                + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON A.ID_FICHA = F.ID_FICHA AND A.ID_ORGAO = F.ID_ORGAO "
                + "AND A.ID_EXERCICIO_FICHA = F.ID_EXERCICIO "
                + where_;
            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            // Cancellation is checked before each row. Rows handled before it stay in the
            // transaction.
            while (qry.next() && !cancelado) {

                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.tipo_evento = "ABE";
                lancto.evento = "ABE";
                // Dates are built as dd/MM/yyyy text, e.g. exercise 2016 gives "01/01/2016".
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
                // Only one source fills recurso/aplicação, in this priority: bank account, then
                // ficha, then receita, then convênio, then the abertura's own columns. A convênio
                // row gets no recurso here.
                if (qry.getInt("ID_CONTA") > 0) {
                    lancto.id_conta = qry.getInt("ID_CONTA");
                    lancto.id_orgao_conta = id_orgao;
                    // The recurso is the first two characters of the account's recurso plus
                    // "0000", e.g. "0110023" gives "010000". A null or one-character RECURSO_CONTA
                    // throws here, before the per-row try, and aborts the whole run.
                    lancto.id_recurso = qry.getString("RECURSO_CONTA").substring(0, 2) + "0000";
                    lancto.id_aplicacao = qry.getString("RECURSO_CONTA");
                } else if (qry.getInt("ID_FICHA") > 0) {
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                    if (qry.getString("APLICACAO_FICHA") != null && !qry.getString("APLICACAO_FICHA").equals("")) {
                        // A aplicacao da abertura prevalece sobre a da ficha
                        lancto.id_recurso = qry.getString("ID_APLICACAO") != null ? qry.getString("ID_APLICACAO").substring(0, 2) + "0000" : qry.getString("APLICACAO_FICHA").substring(0, 2) + "0000";
                        lancto.id_aplicacao = qry.getString("ID_APLICACAO") != null ? qry.getString("ID_APLICACAO") : qry.getString("APLICACAO_FICHA");
                    } else {
                        // This log ignores exibirErro, and the row is still escriturated without
                        // recurso or aplicação.
                        addLogItem("Abertura", "Recurso em branco", "Conta contabil: " + qry.getString("ID_PLANO") + " " + Util.parseSqlToBrFloat(qry.getDouble("VALOR")), TipoItemLog.Critico);
                    }
                } else if (qry.getString("ID_RECEITA") != null) {
                    lancto.id_receita = qry.getString("ID_RECEITA");
                    lancto.id_recurso = qry.getString("ID_RECURSO");
                    lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                } else if (qry.getString("ID_CONVENIO") != null) {
                    lancto.id_convenio = qry.getString("ID_CONVENIO");
                } else {
                    lancto.id_recurso = qry.getString("ID_RECURSO");
                    lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                }
                // For an empenho, the lookup overwrites ficha, exercício da ficha and fornecedor
                // set above. If the empenho is not found, these become 0. getRecurso always
                // searches type "EMO", and only its non-null values replace the recurso and
                // aplicação chosen above.
                if (qry.getInt("ID_EMPENHO") > 0) {
                    String tipo_empenho = "EMO";
                    int out[] = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getString("ID_PLANO"));
                    lancto.id_regempenho = out[0];
                    lancto.id_exercicio_ficha = out[1];
                    lancto.id_ficha = out[2];
                    lancto.id_fornecedor = out[3];
                    String[] rec = this.getRecurso(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), tipo_empenho);
                    if(rec[0] != null){
                        lancto.id_recurso = rec[0];
                    }
                    if(rec[1] != null){
                        lancto.id_aplicacao = rec[1];
                    }
                }

                try {
                    // 1. Escritura Diário
                    Contabilizacao2016.escrituracaoABE2016(transacao, lancto, contas);
                    // Restos a pagar are transferred only when the ficha belongs to the year
                    // before Global.exercicio. This call takes Global.exercicio and
                    // Global.Orgao.id, not the id_exercicio and id_orgao parameters of this
                    // method.
                    if (qry.getString("ID_PLANO").equals("632100000") || qry.getString("ID_PLANO").equals("531700000")) {
                        // Abertura de restos a pagar
                        int ano_anterior = Global.exercicio - 1;
                        if (ano_anterior == lancto.id_exercicio_ficha) {
                            Contabilizacao2016.processarTransferenciaRestos(transacao, lancto, qry.getString("ID_PLANO"), Global.exercicio, Global.Orgao.id);
                        }
                    }
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Abertura", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                // The counter advances even for rows that failed, so it follows rows read, not
                // rows posted.
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }

            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Reads the ABE diário entries of month 1, so it only sees what recontabilizarABE has already
     * written on the same connection. The first pass handles entries whose credit account starts
     * with one of the listed 7-digit prefixes, the second pass those whose debit account does. An
     * entry matching on both sides is processed in both passes.
     */
    private void recontabilizarDisponibilidade(Connection transacao, String id_orgao, int id_exercicio) {
        try {
            String sql = "select pc.ID_PLANO as ID_PLANO, d.*\n"
                + "from CONTABIL_DIARIO D\n"
                + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                + "where D.TIPO = 'ABE'\n"
                + "and D.MES = 1 and substring(pc.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n"
                + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "and D.ID_EXERCICIO = " + id_exercicio;
            ResultSet qry;
            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            while (qry.next() && !cancelado) {

                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.tipo_evento = "RES";
                lancto.evento = "RES";
                // Dated 02/01 so these transfers fall after the 01/01 opening entries.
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
                // id_origem receives the plano of the side that matched the filter: credit in this
                // pass, debit in the next.
                lancto.id_origem = qry.getString("ID_PLANO");

                try {
                    // Lado credor
                    Contabilizacao2016.processarDisponibilidade(transacao, lancto, "C", id_exercicio, id_orgao);
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Transferencia resultado", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();

            sql = "select pd.ID_PLANO as ID_PLANO, d.*\n"
                + "from CONTABIL_DIARIO D\n"
                + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                + "where D.TIPO = 'ABE'\n"
                + "and D.MES = 1 and substring(pd.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n"
                + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "and D.ID_EXERCICIO = " + id_exercicio;
            qry = transacao.createStatement().executeQuery(sql);
            // The counter is reset for the second pass, and neither pass sets a maximum.
            setProgress(0);
            while (qry.next() && !cancelado) {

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
                lancto.id_origem = qry.getString("ID_PLANO");

                try {
                    // Lado devedor
                    Contabilizacao2016.processarDisponibilidade(transacao, lancto, "D", id_exercicio, id_orgao);
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Transferencia resultado", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sum of month-1 ABE entries whose debit account starts with "53", for one aplicação. The
     * órgão comes from Global.Orgao.id, not from the id_orgao field. With no matching rows, SUM
     * yields SQL NULL, which getDouble reads as 0.
     */
    private double getSomaDiario(Connection transacao, String id_aplicacao) {
        String sql = "select sum(d.VALOR)\n"
            + "from CONTABIL_DIARIO D\n"
            + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
            + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
            + "where D.MES = 1 and D.TIPO = 'ABE'\n"
            + "and pd.ID_PLANO like '53%'\n"
            + "and d.ID_APLICACAO = " + Util.quotarStr(id_aplicacao) + "\n"
            + "and D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
            + "and D.ID_EXERCICIO = " + id_exercicio;
        try {
            double valor = 0;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            valor = qry.getDouble(1);
            return valor;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Returns {ID_REGEMPENHO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, ID_REGPLANO} of the original
     * empenho (NUMERO = 0). An empenho from a year before Global.exercicio is searched as "EMR",
     * otherwise as "EMO". When nothing matches, all five entries are 0 and a message goes to
     * standard output. Only the first row found is used.
     */
    private int[] getId_regempenho(final Connection transacao, int id_empenho, int ano, String tipo_empenho) {
        String where_sql = "";
        if (ano < Global.exercicio) {
            where_sql = "\n and TIPO_DESPESA = 'EMR'";
        } else {
            where_sql = "\n and TIPO_DESPESA = 'EMO'";
        }
        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e \n"
            + "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
            + "WHERE e.ID_EMPENHO = " + id_empenho + " AND e.ID_EXERCICIO = " + ano + " AND e.NUMERO = 0 AND e.ID_ORGAO = " + Util.quotarStr(id_orgao)
            + where_sql;
        try {
            int out[] = new int[5];
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
                out[3] = qry.getInt(4);
                out[4] = qry.getInt(5);
            } else {
                System.out.println("Empenho não encontrado: " + id_empenho + "/" + ano);
            }
            return out;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Same layout as getId_regempenho, but plano account 894310000 always searches "EMO", even for
     * earlier years.
     */
    private int[] getId_regempenhoABE(final Connection transacao, int id_empenho, int ano, String conta) {
        String where_sql;
        if (ano < Global.exercicio && !conta.equals("894310000")) {
            where_sql = "\n and TIPO_DESPESA = 'EMR'";
        } else {
            where_sql = "\n and TIPO_DESPESA = 'EMO'";
        }
        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e \n"
            + "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
            + "WHERE e.ID_EMPENHO = " + id_empenho + " AND e.ID_EXERCICIO = " + ano + " AND e.NUMERO = 0 AND e.ID_ORGAO = " + Util.quotarStr(id_orgao)
            + where_sql;
        try {
            int out[] = new int[5];
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
                out[3] = qry.getInt(4);
                out[4] = qry.getInt(5);
            } else {
                System.out.println("Empenho não encontrado: " + id_empenho + "/" + ano);
            }
            return out;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Same five-entry layout, looked up by ID_REGEMPENHO alone, with no órgão filter. Returns
     * zeros when not found.
     */
    private int[] getEmpenho(Connection transacao, int id_regempenho) {
        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e\n"
            + "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
            + "WHERE e.ID_REGEMPENHO = " + id_regempenho;
        try {
            int out[] = new int[5];
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
                out[3] = qry.getInt(4);
                out[4] = qry.getInt(5);
            } else {
                System.out.println("Empenho não encontrado id = " + id_regempenho);
            }
            return out;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Returns {ID_RECURSO, ID_APLICACAO} of the empenho's ficha in the empenho's own exercise.
     * Both stay null when the empenho or its ficha is not found, because of the inner join.
     */
    private String[] getRecurso(Connection transacao, int id_empenho, int ano, String tipo_despesa) {
        String sql = "SELECT fh.ID_RECURSO, fh.ID_APLICACAO \n"
            + "FROM CONTABIL_EMPENHO e\n"
            + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_EXERCICIO = e.ID_EXERCICIO and fh.ID_ORGAO = e.ID_ORGAO\n"
            + "WHERE e.ID_EMPENHO = " + id_empenho + "\n"
            + "AND e.ID_EXERCICIO = " + ano + "\n"
            + "AND e.TIPO_DESPESA = " + Util.quotarStr(tipo_despesa) + "\n"
            + "AND e.NUMERO = 0\n"
            + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao);
        try {
            String[] out = new String[2];
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getString(1);
                out[1] = qry.getString(2);
            }
            return out;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Maps a bank account to the level-6 ID_REGPLANO with the same ID_PLANO in the given exercise.
     * A missing account link or a missing level-6 account both throw. The outer catch wraps that
     * exception again, so the message sits in the cause.
     */
    private int getId_ContaBancaria(Connection transacao, int id_conta, String id_orgao, int id_exercicio) {
        try {
            // Buscar id_plano da conta bancária
            String sql = "select c.ID_REGPLANO, p.ID_PLANO \n"
                + "from CONTABIL_CONTA_PLANO c \n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = c.ID_REGPLANO\n"
                + "where c.ID_CONTA = " + id_conta + "\n"
                + "and c.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "and c.ID_EXERCICIO = " + id_exercicio;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (!qry.next()) {
                throw new RuntimeException("Conta bancária não existe. Conta: " + id_conta);
            }
            // Buscar id_regplano de nivel 6 no exercicio
            sql = "select p.ID_REGPLANO, p.ID_PLANO \n"
                + "from CONTABIL_PLANO_CONTA p \n"
                + "where p.NIVEL = 6 and p.ID_PLANO = " + Util.quotarStr(qry.getString("ID_PLANO"))
                + " and p.ID_EXERCICIO = " + id_exercicio;
            qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                return qry.getInt(1);
            } else {
                throw new RuntimeException("Conta bancária não existe. Conta: " + id_conta);
            }
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }
}
