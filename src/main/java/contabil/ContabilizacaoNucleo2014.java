package contabil;
import componente.Util;

import comum.Contabilizacao2014;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Rebuilds the opening (ABE) and availability (DIS) entries of one exercise and órgão inside the
 * caller's transaction. All progress and log output is optional.
 */
public class ContabilizacaoNucleo2014 extends ContabilizacaoNucleoAbstrato {

    /**
     * Receives progress and log callbacks. Every private wrapper checks for null, so the class
     * works without a UI.
     */
    public static interface ProgressoInterface {

        void setMaximum(int value);

        int getValue();

        void setIndeterminate(boolean b);

        void addLogItem(String p1, String p2, TipoItemLog p3);

        void addLogItem(Object obj, String nome, String descricao, TipoItemLog p3);

        void setAndamento(String p1);

        void showIfHided();

        void dispose();

        void setProgress(int value);
    }
    private int id_exercicio;
    private String id_orgao;
    private boolean exibirErro, cancelado, silencioso, erros;
    private ProgressoInterface progressoInterface;
    private String id_recurso;
    private StringBuilder retornoAgendador;

    /**
     * While cancelado is true, every processing loop below stops before reading a row.
     */
    public ContabilizacaoNucleo2014(int id_exercicio, String id_orgao, boolean exibirErro, boolean cancelado, boolean silencioso, ProgressoInterface progressoInterface) {
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.exibirErro = exibirErro;
        this.cancelado = cancelado;
        this.silencioso = silencioso;
        this.progressoInterface = progressoInterface;
    }

    @Override
    public boolean recontabilizar(Connection transacao, int mes) {
        return this.recontabilizar(transacao, mes, false);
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
     * Text goes to retornoAgendador only when a progress interface exists. setStatus, by contrast,
     * appends it even without one.
     */
    private void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog) {
        if (progressoInterface != null) {
            if (this.retornoAgendador != null) {
                this.retornoAgendador.append("\n<br>");
                this.retornoAgendador.append(descricao);
                this.retornoAgendador.append(" - ");
                this.retornoAgendador.append(id);
            }
            progressoInterface.addLogItem(item, descricao, id, tipoItemLog);
        }
    }

    private void setStatus(String status) {
        if (this.retornoAgendador != null) {
            this.retornoAgendador.append("\n<br>");
            this.retornoAgendador.append(status);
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

    private void recontabilizarABE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        try {
            // The old month-0 razão and ABE diário rows are deleted first, so running the opening
            // again rebuilds it instead of adding duplicates.
            String sql = "DELETE FROM CONTABIL_RAZAO WHERE MES = 0 AND ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao);
            Statement stmt = transacao.createStatement();
            stmt.executeUpdate(sql);
            sql = "DELETE FROM CONTABIL_DIARIO A WHERE A.TIPO = 'ABE' AND A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            stmt.executeUpdate(sql);
            stmt.close();
            ///// ABERTURA ///// 
            String where_ = "WHERE A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            // The row count becomes the progress maximum for the opening loop.
            sql = "select count(*) from CONTABIL_ABERTURA A " + where_;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            sql = "SELECT A.ID_REGPLANO, A.ESPECIE, A.VALOR, A.ID_ABERTURA, A.TIPO_ABERTURA, A.ID_FORNECEDOR, \n"
                    + "A.ID_CONTA, A.ID_FICHA, A.ID_APLICACAO, A.ID_RECURSO, C.ID_RECURSO AS RECURSO_CONTA, \n"
                    + "F.ID_APLICACAO AS APLICACAO_FICHA, P.ID_PLANO, F.ID_EXERCICIO as ID_EXERCICIO_FICHA, A.ID_RECEITA, \n"
                    + "A.ID_EMPENHO, A.ANO, A.ID_CONVENIO, A.ID_CONTRATO, A.ID_DESPESA \n"
                    + "FROM CONTABIL_ABERTURA A \n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO \n"
                    + "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = A.ID_CONTA AND C.ID_ORGAO = A.ID_ORGAO \n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON A.ID_FICHA = F.ID_FICHA AND A.ID_ORGAO = F.ID_ORGAO AND A.ID_EXERCICIO_FICHA = F.ID_EXERCICIO "
                    + where_;

            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            // Cancellation is checked before each row. Entries already escriturated are not undone
            // here.
            while (qry.next() && !cancelado) {
                Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
                lancto.tipo_evento = "ABE";
                lancto.evento = "ABE";
                // For exercise 2014 the date is "01/01/2014". The DIS entries below use "01/02/".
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
                // Only the first matching source is used: conta, then ficha, then receita, then
                // convênio, then the row's own recurso and aplicação.
                if (qry.getInt("ID_CONTA") > 0) {
                    lancto.id_conta = qry.getInt("ID_CONTA");
                    lancto.id_orgao_conta = id_orgao;
                    // A null or one-character RECURSO_CONTA makes substring throw here, outside
                    // the per-row try, so the whole opening pass aborts as a RuntimeException. For
                    // example, "010203" gives recurso "010000" and aplicação "010203".
                    lancto.id_recurso = qry.getString("RECURSO_CONTA").substring(0, 2) + "0000";
                    lancto.id_aplicacao = qry.getString("RECURSO_CONTA");
                } else if (qry.getInt("ID_FICHA") > 0) {
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                    if (qry.getString("APLICACAO_FICHA") != null && !qry.getString("APLICACAO_FICHA").equals("")) {
                        lancto.id_recurso = qry.getString("APLICACAO_FICHA").substring(0, 2) + "0000";
                        lancto.id_aplicacao = qry.getString("APLICACAO_FICHA");
                    } else {
                        // A ficha without aplicação is reported as critical, but the row is still
                        // escriturated with no recurso or aplicação.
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
                // When the row has an empenho, the ficha, ficha exercise and fornecedor taken from
                // the branches above are replaced by the CONTABIL_EMPENHO values. If no empenho
                // row is found, they become 0.
                if (qry.getInt("ID_EMPENHO") > 0) {
                    String tipo_empenho = "EMO";
                    int[] out = getId_regempenho(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), tipo_empenho);
                    lancto.id_regempenho = out[0];
                    lancto.id_exercicio_ficha = out[1];
                    lancto.id_ficha = out[2];
                    lancto.id_fornecedor = out[3];

                    // Recurso and aplicação from getRecurso replace the earlier values only when
                    // they are not null. Otherwise the values from the branches above are kept.
                    String[] rec = this.getRecurso(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), tipo_empenho);
                    if (rec[0] != null) {
                        lancto.id_recurso = rec[0];
                    }
                    if (rec[1] != null) {
                        lancto.id_aplicacao = rec[1];
                    }
                }
                // A failure on one row is logged (only when exibirErro is set), flags erros and
                // moves on to the next row. Rows already written stay in the transaction.
                try {
                    Contabilizacao2014.escrituracaoABE(transacao, lancto, false);
                    // processar transferencia de restos a pagar.
                    if (qry.getString("ID_PLANO").equals("532700000") || qry.getString("ID_PLANO").equals("531700000")) {
                        // The check uses Global.exercicio, not this instance's id_exercicio. The
                        // transfer runs only when the ficha belongs to the year before the global
                        // exercise, and it is posted to Global.Orgao.id.
                        int ano_anterior = Global.exercicio - 1;
                        if (ano_anterior == lancto.id_exercicio_ficha) {
                            Contabilizacao2014.processarTransferenciaRestos(transacao, lancto, qry.getString("ID_PLANO"),
                                    Global.exercicio, Global.Orgao.id);
                        }
                    }
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Abertura", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                // Progress advances from the interface's current value, so it counts the rows
                // processed, including those that failed.
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
            // Any SQL failure outside the per-row handling is wrapped and rethrown, leaving
            // rollback to the caller.
            throw new RuntimeException(e);
        }
    }

    /**
     * This pass reads the ABE entries already in CONTABIL_DIARIO for month 1, so it only has
     * something to work on after the opening pass has written them. It runs three passes, one per
     * account group, each passing its own mode character to processarDisponibilidade.
     */
    private void recontabilizarDisponibilidade(Connection transacao, String id_orgao, int id_exercicio) {
        try {
            // DISPONIBILIDADE
            String sql = "select sum(d.VALOR)\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "where D.MES = 1 and D.TIPO = 'ABE'\n"
                    + "and pd.ID_PLANO like '532%'\n"
                    + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + "\nand D.ID_EXERCICIO = " + id_exercicio;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // SUM over no rows gives SQL NULL, which getDouble reads as 0, so an empty 532% group
            // adds nothing.
            double vl_processado = qry.getDouble(1);
            setProgress(0);
            if (progressoInterface != null) {
                // No maximum is set in this pass, so the bar is switched to indeterminate and the
                // per-row increments only advance its value.
                progressoInterface.setIndeterminate(true);
            }
            qry.getStatement().close();
            // disponibilidade
            sql = "select d.*\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "where D.TIPO = 'ABE'\n"
                    + "and D.MES = 1 and pc.ID_PLANO = '892210000'\n"
                    + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + "\nand D.ID_EXERCICIO = " + id_exercicio;
            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            while (qry.next() && !cancelado) {
                Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
                lancto.tipo_evento = "DIS";
                lancto.evento = "DIS";
                lancto.data = "01/02/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                // vl_processado is added to every 892210000 row. With a row of 1000.00 and a 532%
                // sum of 250.00, the entry is 1250.00. If two rows match, each one gets the full
                // 250.00.
                lancto.valor = qry.getDouble("VALOR") + vl_processado;
                // This pass takes the exercise from the diário row, while the other two passes use
                // the id_exercicio argument.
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
                try {
                    // The mode character is '1' for 892210000, '2' for 892110000 and '3' for 531%.
                    Contabilizacao2014.processarDisponibilidade(transacao, lancto, '1',
                            id_exercicio, id_orgao);
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Abertura Disponibilidade", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();
            sql = "select d.*\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "where D.MES = 1 and D.TIPO = 'ABE'\n"
                    + "and pc.ID_PLANO = '892110000'\n"
                    + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + "\nand D.ID_EXERCICIO = " + id_exercicio;

            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            while (qry.next() && !cancelado) {
                Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
                lancto.tipo_evento = "DIS";
                lancto.evento = "DIS";
                lancto.data = "01/02/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                double valor = getSomaDiario(transacao, qry.getString("ID_APLICACAO"));
                // The sum of 53% debits for the same aplicação is subtracted from the row value.
                // For example, 5000.00 - 1200.00 gives 3800.00. getSomaDiario returns 0 when
                // nothing matches, so the row value then passes through unchanged.
                lancto.valor = qry.getDouble("VALOR") - valor;
                lancto.id_exercicio = id_exercicio;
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
                try {
                    Contabilizacao2014.processarDisponibilidade(transacao, lancto, '2',
                            id_exercicio, id_orgao);
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Abertura Disponibilidade", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();
            sql = "select d.*\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "where D.MES = 1 and D.TIPO = 'ABE'\n"
                    + "and pd.ID_PLANO like '531%'\n"
                    + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + "\nand D.ID_EXERCICIO = " + id_exercicio;
            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            while (qry.next() && !cancelado) {
                Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
                lancto.tipo_evento = "DIS";
                lancto.evento = "DIS";
                lancto.data = "01/02/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_exercicio = id_exercicio;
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
                try {
                    Contabilizacao2014.processarDisponibilidade(transacao, lancto, '3',
                            id_exercicio, id_orgao);
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Abertura Disponibilidade", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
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

    private double getSomaDiario(Connection transacao, String id_aplicacao) {
        String sql = "select sum(d.VALOR)\n"
                + "from CONTABIL_DIARIO D\n"
                + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                + "where D.MES = 1 and D.TIPO = 'ABE'\n"
                + "and pd.ID_PLANO like '53%'\n"
                + "and d.ID_APLICACAO = " + Util.quotarStr(id_aplicacao)
                + "\nand D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nand D.ID_EXERCICIO = " + id_exercicio;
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

    private int[] getId_regempenho(Connection transacao, int id_empenho, int ano, String tipo_empenho) {
        String where_sql = "";
        // Years before the global exercise are looked up as EMR, and the current year as EMO. The
        // tipo_empenho argument does not change the query.
        if (ano < Global.exercicio) {
            where_sql = "\n "
                    + "and TIPO_DESPESA = 'EMR'";
        } else {
            where_sql = "\n "
                    + "and TIPO_DESPESA = 'EMO'";
        }
        String sql = "SELECT ID_REGEMPENHO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR FROM CONTABIL_EMPENHO\n"
                + "WHERE ID_EMPENHO = " + id_empenho + " AND ID_EXERCICIO = " + ano + " AND NUMERO = 0 AND ID_ORGAO = " + Util.quotarStr(id_orgao) + where_sql;
        try {
            // The layout is [0] id_regempenho, [1] exercise, [2] ficha, [3] fornecedor. All four
            // stay 0 when the empenho is not found.
            int[] out = new int[4];
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
                out[3] = qry.getInt(4);
            } else {
                System.out.println("Empenho não encontrado: " + id_empenho + "/" + ano);
            }
            return out;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }
}
