/*
 * Uses the ExportarBalancetes2013A export unchanged. The constructor passes both arguments
 * straight through, and the class adds no fields or behavior of its own.
 */
package syriria;

import componente.Acesso;

/**
 * Monthly balancetes (contas correntes, contas contábeis and cadastros) as the process scheduler
 * runs them (ExportarSyririaIsolado). The layout of version 2012B is the one
 * ExportarBalancetes2013A writes, so this export is that one under the scheduler's name.
 */
public class ExportarBalancetes2012B extends ExportarBalancetes2013A {

    public ExportarBalancetes2012B(Acesso acesso, TipoBalancete tipoBalancete) {
        super(acesso, tipoBalancete);
    }
}
