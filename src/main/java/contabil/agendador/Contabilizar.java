/*
 * Runs the scheduled recontabilização for each órgão in the configuration and returns an HTML
 * report. For each órgão it opens a new transaction from Acesso and picks a contabilização nucleus
 * class by Global.exercicio. It hands that nucleus the shared report builder, then recontabilizes
 * either months 1 to 12 plus the closing (13) or the configured months in ascending order. Finally
 * it commits and closes the connection. A failure in one órgão is logged and reported, and the
 * loop moves on to the next. The builder is shared across all órgãos, so the returned string holds
 * every órgão's lines in the order processed.
 */
package contabil.agendador;

import componente.Acesso;

import contabil.AgendadorProcesso;
import contabil.ContabilizacaoNucleo;
import contabil.ContabilizacaoNucleo2014;
import contabil.ContabilizacaoNucleo2015;
import contabil.ContabilizacaoNucleo2016;
import contabil.ContabilizacaoNucleo2017;
import contabil.Global;
import contabil.TipoItemLog;
import contabil.abstrato.ContabilizacaoNucleoAbstrato;

import eddydata.agendador.processos.contabil.xml.Contabilizacao;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps only the access object and the configuration, and executar never changes either field, so
 * executar can be called more than once on the same instance.
 */
public class Contabilizar {
    private Contabilizacao config;
    /**
     * Source of a fresh transaction for each órgão.
     */
    private Acesso acesso;

    public Contabilizar(Acesso acesso, Contabilizacao config) {
        this.config = config;
        this.acesso = acesso;
    }

    /**
     * Errors are caught per órgão, so the accumulated HTML is returned even when some or all
     * órgãos fail.
     */
    public String executar() {
        StringBuilder retorno = new StringBuilder();
        // The header is written once, before any órgão.
        retorno.append("<b>Contabilidade versão ").append(Global.versao.getVersao()).append("</b><br>");
        for (String id_orgao : config.getOrgaos()) {
            try {
                System.out.println("Conectando...");
                // Each órgão gets its own connection, so a failure in one órgão does not stop the
                // commit of another.
                Connection c = acesso.novaTransacao();
                try {
                    System.out.println("Iniciando contabilização...");
                    // Date.getYear counts from 1900, so adding 1900 gives the calendar year, e.g.
                    // 125 + 1900 = 2025. The nucleus receives this current year, while the class
                    // chosen below is selected by Global.exercicio instead.
                    int id_exercicio = new Date().getYear() + 1900;
                    ContabilizacaoNucleoAbstrato contabilizacaoNucleo = null;
                    // Global.exercicio picks the nucleus: below 2014 the base class, then one
                    // class each for 2014, 2015 and 2016, and ContabilizacaoNucleo2017 for any
                    // later year. Every branch passes the same arguments.
                    if (Global.exercicio < 2014) {
                        // Each branch passes a progress listener whose methods do nothing and
                        // whose getValue returns -1, so nothing is displayed while the run goes
                        // on. Results reach the caller only through the report builder.
                        contabilizacaoNucleo = new ContabilizacaoNucleo(id_exercicio, id_orgao, true, false, true, new ContabilizacaoNucleo.ProgressoInterface() {

                            @Override
                            public void setMaximum(int maximum) {
                            }

                            @Override
                            public int getValue() {
                                return -1;
                            }

                            @Override
                            public void setIndeterminate(boolean indeterminate) {
                            }

                            @Override
                            public void addLogItem(String string, String message, TipoItemLog tipoItemLog) {
                            }

                            @Override
                            public void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog) {
                            }

                            @Override
                            public void setAndamento(String status) {
                            }

                            @Override
                            public void showIfHided() {
                            }

                            @Override
                            public void dispose() {
                            }

                            @Override
                            public void setProgress(int progress) {
                            }
                        });
                    } else if (Global.exercicio == 2014) {
                        contabilizacaoNucleo = new ContabilizacaoNucleo2014(id_exercicio, id_orgao, true, false, true, new ContabilizacaoNucleo2014.ProgressoInterface() {

                            @Override
                            public void setMaximum(int maximum) {
                            }

                            @Override
                            public int getValue() {
                                return -1;
                            }

                            @Override
                            public void setIndeterminate(boolean indeterminate) {
                            }

                            @Override
                            public void addLogItem(String string, String message, TipoItemLog tipoItemLog) {
                            }

                            @Override
                            public void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog) {
                            }

                            @Override
                            public void setAndamento(String status) {
                            }

                            @Override
                            public void showIfHided() {
                            }

                            @Override
                            public void dispose() {
                            }

                            @Override
                            public void setProgress(int progress) {
                            }
                        });
                    } else if (Global.exercicio == 2015) {
                        contabilizacaoNucleo = new ContabilizacaoNucleo2015(id_exercicio, id_orgao, true, false, true, new ContabilizacaoNucleo2015.ProgressoInterface() {

                            @Override
                            public void setMaximum(int maximum) {
                            }

                            @Override
                            public int getValue() {
                                return -1;
                            }

                            @Override
                            public void setIndeterminate(boolean indeterminate) {
                            }

                            @Override
                            public void addLogItem(String string, String message, TipoItemLog tipoItemLog) {
                            }

                            @Override
                            public void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog) {
                            }

                            @Override
                            public void setAndamento(String status) {
                            }

                            @Override
                            public void showIfHided() {
                            }

                            @Override
                            public void dispose() {
                            }

                            @Override
                            public void setProgress(int progress) {
                            }
                        });
                    } else if (Global.exercicio == 2016) {
                        contabilizacaoNucleo = new ContabilizacaoNucleo2016(id_exercicio, id_orgao, true, false, true, new ContabilizacaoNucleo2016.ProgressoInterface() {

                            @Override
                            public void setMaximum(int maximum) {
                            }

                            @Override
                            public int getValue() {
                                return -1;
                            }

                            @Override
                            public void setIndeterminate(boolean indeterminate) {
                            }

                            @Override
                            public void addLogItem(String string, String message, TipoItemLog tipoItemLog) {
                            }

                            @Override
                            public void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog) {
                            }

                            @Override
                            public void setAndamento(String status) {
                            }

                            @Override
                            public void showIfHided() {
                            }

                            @Override
                            public void dispose() {
                            }

                            @Override
                            public void setProgress(int progress) {
                            }
                        });
                    }else {
                        contabilizacaoNucleo = new ContabilizacaoNucleo2017(id_exercicio, id_orgao, true, false, true, new ContabilizacaoNucleo2017.ProgressoInterface() {

                            @Override
                            public void setMaximum(int maximum) {
                            }

                            @Override
                            public int getValue() {
                                return -1;
                            }

                            @Override
                            public void setIndeterminate(boolean indeterminate) {
                            }

                            @Override
                            public void addLogItem(String string, String message, TipoItemLog tipoItemLog) {
                            }

                            @Override
                            public void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog) {
                            }

                            @Override
                            public void setAndamento(String status) {
                            }

                            @Override
                            public void showIfHided() {
                            }

                            @Override
                            public void dispose() {
                            }

                            @Override
                            public void setProgress(int progress) {
                            }
                        });
                    }
                    // The nucleus gets the shared builder so it can append its own messages
                    // between the month lines written here.
                    contabilizacaoNucleo.setRetornoAgendador(retorno);
                    System.out.println("Verificando tipo de configuração...");
                    // When true, months 1 to 12 run and then 13 for the closing; when false, only
                    // the configured months run.
                    if (config.isTodosMeses()) {
                        System.out.println("Tipo selecionado: todos os meses");
                        for (int mes = 1; mes <= 12; mes++) {
                            retorno.append("Recontabilizando mes ").append(mes).append("... ");
                            System.out.println("Recontabilizando mes " + mes + "... ");
                            // Every month runs on the same connection c, and nothing is committed
                            // until all months of this órgão are done.
                            if (contabilizacaoNucleo.recontabilizar(c, mes)) {
                                // retorno is re-read from the nucleus so that later appends go to
                                // whatever builder the nucleus now holds.
                                retorno = contabilizacaoNucleo.getRetornoAgendador();
                                retorno.append("<b><spam style=\"color: blue\">Ok</spam></b>.<br>\n");
                            } else {
                                retorno = contabilizacaoNucleo.getRetornoAgendador();
                                retorno.append("<b><spam style=\"color: red\">FALHA</spam></b>.<br>\n");
                            }
                        }
                        retorno.append("Recontabilizando encerramento... ");
                        System.out.println("Recontabilizando encerramento... ");
                        // Month 13 is the closing (encerramento) period and runs after all twelve
                        // months.
                        if (contabilizacaoNucleo.recontabilizar(c, 13)) {
                            retorno.append("<b><spam style=\"color: blue\">Ok</spam></b>.<br>\n");
                        } else {
                            retorno.append("<b><spam style=\"color: red\">FALHA</spam></b>.<br>\n");
                        }
                    } else {
                        System.out.println("Tipo selecionado: meses pré-selecionados");
                        // The months are copied into a new list, so sorting does not reorder the
                        // configuration's own collection.
                        List<Integer> meses = new ArrayList<>(config.getMeses());
                        System.out.println("Ordenando meses...");
                        // The sort is ascending, so a configured {13, 3, 1} runs as 1, 3, 13 and
                        // the closing comes after the months.
                        Collections.sort(meses, new Comparator<Integer>() {
                            @Override
                            public int compare(Integer o1, Integer o2) {
                                return o1 - o2;
                            }
                        });
                        for (int mes : meses) {
                            System.out.println("Recontabilizando mes " + mes + "... ");
                            // Any value above 12 is labelled as the closing in the report, but the
                            // value itself is passed to recontabilizar unchanged.
                            if (mes <= 12) {
                                retorno.append("Recontabilizando mes ").append(mes).append("... ");
                            } else {
                                retorno.append("Recontabilizando encerramento... ");
                            }
                            if (contabilizacaoNucleo.recontabilizar(c, mes)) {
                                retorno.append("<b><spam style=\"color: blue\">Ok</spam></b>.<br>\n\n");
                            } else {
                                retorno.append("<b><spam style=\"color: red\">FALHA</spam></b>.<br>\n");
                            }
                        }
                    }
                    // This footer is appended once per órgão that reaches this point, before the
                    // commit.
                    retorno.append("\n\n<br><br>Em caso de falha, execute a <b>contabilização</b> pelo sistema para detalhes.");
                    System.out.println("Comitando.");
                    // The commit comes only after every month. An exception before this line skips
                    // the commit, and the finally closes the connection before the catch reports
                    // the error.
                    c.commit();
                    System.out.println("Fim da contabilização.");
                } finally {
                    System.out.println("Finalizando conexão.");
                    // The finally runs on success and on failure, so each órgão's connection is
                    // closed before the next one is opened.
                    c.close();
                }
            } catch (Exception ex) {
                // The error goes to the log, and the report gets a FALHA line for this órgão after
                // whatever was appended before the failure.
                java.util.logging.Logger.getLogger(AgendadorProcesso.class.getName()).log(Level.SEVERE, null, ex);
                retorno.append("<br>Órgão ").append(id_orgao).append(": <b><spam style=\"color: red\">FALHA</spam></b> (").append(ex).append(").<br>\n");
            }
        }
        return retorno.toString();
    }
}
