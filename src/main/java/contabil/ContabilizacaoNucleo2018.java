package contabil;
import componente.Util;

import comum.Contabilizacao2018;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class ContabilizacaoNucleo2018 extends ContabilizacaoNucleoAbstrato {

    /**
     * Progress and log sink. Every call in this class checks it for null first, so a headless run
     * can pass null.
     */
    public interface ProgressoInterface {

        public void setMaximum(int max);
        
        public int getValue();

        public void setIndeterminate(boolean b);

        public void addLogItem(String titulo, String logitem, TipoItemLog tipo);

        public void addLogItem(Object linha, String titulo, String log, TipoItemLog tipo);

        public void setAndamento(String andamento);

        public void showIfHided();

        public void dispose();

        public void setProgress(int incrementa);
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

    public ContabilizacaoNucleo2018(int id_exercicio, String id_orgao, boolean exibirErro, boolean cancelado, boolean silencioso, ProgressoInterface progressoInterface) {
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.exibirErro = exibirErro;
        this.cancelado = cancelado;
        this.silencioso = silencioso;
        this.progressoInterface = progressoInterface;
    }

    private void addLogItem(String string, String message, TipoItemLog tipoItemLog) {
        if(progressoInterface != null){
            progressoInterface.addLogItem(string, message, tipoItemLog);
        }
    }

    private void setProgress(int progresso) {
        if(progressoInterface != null){
            progressoInterface.setProgress(progresso);
        }
    }

    /**
     * Text reaches retornoAgendador only when a progress interface exists. The parameters map to
     * the interface's linha, titulo and log in that order.
     */
    private void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog) {
        if (progressoInterface != null) {
            if (retornoAgendador != null) {
                retornoAgendador.append("\n<br>");
                retornoAgendador.append(descricao);
                retornoAgendador.append(" - ");
                retornoAgendador.append(id);
            }
            progressoInterface.addLogItem(item, descricao, id, tipoItemLog);
        }
    }

    /**
     * Unlike addLogItem, the status is appended to retornoAgendador even without a progress
     * interface.
     */
    private void setStatus(String status) {

        if (retornoAgendador != null) {
            retornoAgendador.append("\n<br>");
            retornoAgendador.append(status);
        }
        if(progressoInterface != null){
            progressoInterface.setAndamento(status);
        }
    }

    private void showIfHided() {
        if(progressoInterface != null){
            progressoInterface.showIfHided();
        }
    }

    private void dispose() {
        if(progressoInterface != null){
            progressoInterface.dispose();
        }
    }
    

    /**
     * Rebuilds the opening entries of one órgão and exercise from CONTABIL_ABERTURA. A failure on
     * one row is logged and sets erros without stopping the loop. Any other SQL failure is
     * rethrown as RuntimeException.
     */
    private void recontabilizarABE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        try {
            // Shared across every row of this run and handed to each escrituracao call.
            ArrayList contas = new ArrayList();
            // Month-0 razão rows and ABE diary rows are removed first so a rerun does not double
            // the opening. Both deletes run on the caller's transaction and are not committed
            // here.
            String sql = "DELETE FROM CONTABIL_RAZAO WHERE MES = 0 AND ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao);
            Statement stmt = transacao.createStatement();
            stmt.executeUpdate(sql);
            sql = "DELETE FROM CONTABIL_DIARIO A WHERE A.TIPO = 'ABE' AND A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            stmt.executeUpdate(sql);
            stmt.close();

            //Recontabilizar ABE           
            String where_ = "WHERE A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            sql = "select count(*) from CONTABIL_ABERTURA A " + where_;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                // The row count becomes the progress maximum, so each processed row advances the
                // bar by one.
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "SELECT A.ID_REGPLANO, A.ESPECIE, A.VALOR, A.ID_ABERTURA, "
                    + "A.TIPO_ABERTURA, A.ID_FORNECEDOR, A.ID_CONTA, A.ID_FICHA, A.ID_APLICACAO, A.ID_RECURSO, C.ID_RECURSO AS RECURSO_CONTA, F.ID_APLICACAO AS APLICACAO_FICHA, P.ID_PLANO, F.ID_EXERCICIO as ID_EXERCICIO_FICHA, A.ID_RECEITA, A.ID_EMPENHO, A.ANO, A.ID_CONVENIO, A.ID_CONTRATO, A.ID_DESPESA "
                    + "FROM CONTABIL_ABERTURA A "
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO "
                    + "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = A.ID_CONTA "
                    + "AND C.ID_ORGAO = A.ID_ORGAO "
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON A.ID_FICHA = F.ID_FICHA "
                    + "AND A.ID_ORGAO = F.ID_ORGAO "
                    + "AND A.ID_EXERCICIO_FICHA = F.ID_EXERCICIO "
                    + where_;
            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);

            // next() runs before the cancel check, so one row is fetched even when cancelled. The
            // cancelado flag is only assigned in the constructor, so a true value skips every row.
            while (qry.next() && !cancelado) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();

                lancto.tipo_evento = "ABE";
                lancto.evento = "ABE";
                // Dates are built as dd/MM/yyyy, for example "01/01/2018".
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

                // Conta bancaria, fica ou a ficha de despesa ou a conta bancaria
                if (qry.getInt("ID_CONTA") > 0) {
                    lancto.id_conta = qry.getInt("ID_CONTA");
                    lancto.id_orgao_conta = id_orgao;
                    // The recurso keeps the first two characters of the account's resource and
                    // pads with "0000", so "010200" gives "010000". A null or one-character
                    // RECURSO_CONTA throws outside the per-row try, which aborts the whole rebuild
                    // rather than just logging the row.
                    lancto.id_recurso = qry.getString("RECURSO_CONTA").substring(0, 2) + "0000"; //recurso
                    lancto.id_aplicacao = qry.getString("RECURSO_CONTA"); //aplicacao
                } else if (qry.getInt("ID_FICHA") > 0) {
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                    // A blank ficha aplicacao is logged as critical, but the entry is still
                    // escriturated without recurso or aplicacao.
                    if (qry.getString("APLICACAO_FICHA") == null || qry.getString("APLICACAO_FICHA").equals("")) {
                        addLogItem("Abertura", "Recurso em branco", "Conta contabil: " + qry.getString("ID_PLANO") + " " + Util.parseSqlToBrFloat(qry.getDouble("VALOR")), TipoItemLog.Critico);
                    } else {
                        // The aplicacao stored on the abertura row takes precedence over the
                        // ficha's own aplicacao. Both fields are derived from the same source.
                        lancto.id_recurso = qry.getString("ID_APLICACAO") != null ? qry.getString("ID_APLICACAO").substring(0, 2) + "0000" : qry.getString("APLICACAO_FICHA").substring(0, 2) + "0000"; //recurso
                        lancto.id_aplicacao = qry.getString("ID_APLICACAO") != null ? qry.getString("ID_APLICACAO") : qry.getString("APLICACAO_FICHA"); //aplicacao

                    }
                } else if (qry.getString("ID_RECEITA") != null) {
                    lancto.id_receita = qry.getString("ID_RECEITA");
                    lancto.id_recurso = qry.getString("ID_RECURSO"); //recurso
                    lancto.id_aplicacao = qry.getString("ID_APLICACAO"); //aplicacao
                } else if (qry.getString("ID_CONVENIO") != null) {
                    // A convenio row sets no recurso or aplicacao here. Only an empenho found
                    // below can add them.
                    lancto.id_convenio = qry.getString("ID_CONVENIO");
                } else {
                    lancto.id_recurso = qry.getString("ID_RECURSO"); //recurso
                    lancto.id_aplicacao = qry.getString("ID_APLICACAO"); //aplicacao
                }

                // The empenho lookup overwrites ficha, exercicio_ficha and fornecedor set above.
                // If the empenho is not found, these become 0. Recurso and aplicacao are replaced
                // only when the ficha lookup returns a non-null value, so earlier values otherwise
                // survive.
                if (qry.getInt("ID_EMPENHO") > 0) {
                    String tipo_empenho = "EMO";
                    int[] out = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getString("ID_PLANO"));
                    lancto.id_regempenho = out[0]; // id_regempenho
                    lancto.id_exercicio_ficha = out[1]; // id_exercicio
                    lancto.id_ficha = out[2]; // id_ficha
                    lancto.id_fornecedor = out[3]; // id_fornecedor                  
                    String[] rec = getRecurso(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), tipo_empenho);
                    if (rec[0] != null) {
                        lancto.id_recurso = rec[0];
                    }
                    if (rec[1] != null) {
                        lancto.id_aplicacao = rec[1];
                    }
                }
                try {
                    Contabilizacao2018.escrituracaoABE2016(transacao, lancto, contas);

                    // For these two plan accounts, restos are transferred only when the ficha
                    // belongs to the year before Global.exercicio. For example, exercise 2018
                    // requires ficha year 2017.
                    if (qry.getString("ID_PLANO").equals("632100000") || qry.getString("ID_PLANO").equals("531700000")) {
                        int ano_anterior = Global.exercicio - 1;
                        if (ano_anterior == lancto.id_exercicio_ficha) {
                            Contabilizacao2018.processarTransferenciaRestos(transacao, lancto, qry.getString("ID_PLANO"), Global.exercicio, Global.Orgao.id);
                        }
                    }

                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Abertura", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                // Progress advances by reading the current value, so each row adds one.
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
     * Makes two passes over the January ABE diary entries whose account starts with one of the
     * listed seven-digit prefixes. The first pass matches the credit side and posts with "C"; the
     * second matches the debit side and posts with "D".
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
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            // The maximum is not reset here, so the bar keeps the maximum set by the previous
            // step.
            setProgress(0);
            while (qry.next() && !cancelado) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();
                lancto.tipo_evento = "RES";
                lancto.evento = "RES";
                // Dated the day after the opening entries of 01/01.
                lancto.data = "02/01/" + (id_exercicio);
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
                lancto.id_recurso = qry.getString("ID_RECURSO"); //recurso
                lancto.id_aplicacao = qry.getString("ID_APLICACAO"); //aplicacao
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                // ID_PLANO comes from the credit account in this pass and from the debit account
                // in the second.
                lancto.id_origem = qry.getString("ID_PLANO");

                try {
                    Contabilizacao2018.processarDisponibilidade(transacao, lancto, "C", id_exercicio, id_orgao);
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
            setProgress(0);
            while (qry.next() && !cancelado) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();
                lancto.tipo_evento = "RES";
                lancto.evento = "RES";
                lancto.data = "02/01/" + (id_exercicio);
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
                lancto.id_recurso = qry.getString("ID_RECURSO"); //recurso
                lancto.id_aplicacao = qry.getString("ID_APLICACAO"); //aplicacao
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_origem = qry.getString("ID_PLANO");

                try {
                    Contabilizacao2018.processarDisponibilidade(transacao, lancto, "D", id_exercicio, id_orgao);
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
     * Sums January ABE diary values whose debit account starts with 53 for one aplicacao. It uses
     * Global.Orgao.id and the instance exercise, not method parameters. When no rows match, the
     * SQL sum is null and getDouble yields 0.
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
     * Returns {id_regempenho, id_exercicio, id_ficha, id_fornecedor, id_regplano} of the NUMERO =
     * 0 empenho. Years before Global.exercicio use EMR and the current year uses EMO. When nothing
     * is found, all five values stay 0.
     */
    private int[] getId_regempenho(Connection transacao, int id_empenho, int ano, String tipo_empenho) {
        String where_sql = "";
        if (ano < Global.exercicio) {
            where_sql = "\n and TIPO_DESPESA = 'EMR'";
        } else {
            where_sql = "\n and TIPO_DESPESA = 'EMO'";
        }
        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO "
                + "FROM CONTABIL_EMPENHO e \n"
                + "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "WHERE e.ID_EMPENHO = " + id_empenho + " "
                + "AND e.ID_EXERCICIO = " + ano
                + " AND e.NUMERO = 0 "
                + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + where_sql;
        try {
            int[] out = new int[5];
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

    private int[] getId_regempenhoABE(Connection transacao, int id_empenho, int ano, String conta) {
        String where_sql = "";
        // Account 894310000 always looks up the EMO empenho, even for earlier years. Every other
        // account uses EMR when the year precedes Global.exercicio.
        if (ano < Global.exercicio && !conta.equals("894310000")) {
            where_sql = "\n and TIPO_DESPESA = 'EMR'";
        } else {
            where_sql = "\n and TIPO_DESPESA = 'EMO'";
        }
        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO "
                + "FROM CONTABIL_EMPENHO e \n"
                + "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "WHERE e.ID_EMPENHO = " + id_empenho + " "
                + "AND e.ID_EXERCICIO = " + ano
                + " AND e.NUMERO = 0 "
                + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + where_sql;
        try {
            int[] out = new int[5];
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
     * Same five-value layout as getId_regempenho, looked up by ID_REGEMPENHO alone. The result is
     * all zeros when not found.
     */
    private int[] getEmpenho(Connection transacao, int id_regempenho) {
        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO "
                + "FROM CONTABIL_EMPENHO e\n"
                + "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "WHERE e.ID_REGEMPENHO = " + id_regempenho;

        try {
            int[] out = new int[5];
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
     * Returns {id_recurso, id_aplicacao} of the empenho's ficha. Both values are null when no
     * matching EMO or EMR row exists.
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
     * Maps a bank account to the level-6 plan account with the same ID_PLANO in the exercise. The
     * result is 0 when the account has no link for that exercise. A link without a level-6 account
     * throws, wrapped in a second RuntimeException.
     */
    private int getId_ContaBancaria(Connection transacao, int id_conta, String id_orgao, int id_exercicio) {
        try {
            int id_regplano = 0;
            String sql = "select c.ID_REGPLANO, p.ID_PLANO \n"
                    + "from CONTABIL_CONTA_PLANO c \n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = c.ID_REGPLANO\n"
                    + "where c.ID_CONTA = " + id_conta + "\n"
                    + "and c.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and c.ID_EXERCICIO = " + id_exercicio;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                sql = "select p.ID_REGPLANO, p.ID_PLANO \n"
                        + "from CONTABIL_PLANO_CONTA p \n"
                        + "where p.NIVEL = 6 and p.ID_PLANO = " + Util.quotarStr(qry.getString("ID_PLANO")) + " and p.ID_EXERCICIO = " + id_exercicio;
                qry = transacao.createStatement().executeQuery(sql);
                if (qry.next()) {
                    id_regplano = qry.getInt(1);
                } else {
                    throw new RuntimeException("Conta bancária não existe. Conta: " + id_conta);
                }
            }
            return id_regplano;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }
}
